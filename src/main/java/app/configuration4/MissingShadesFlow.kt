/*
 * Finishes a configuration with shades: unless skipped, it stores every missing shade onto the
 * given configuration and then either emits it alone or continues into shade possibilities from
 * level zero.
 */
package app.configuration4

import app.configuration3.AccessoryQuery
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Applies available shades that are missing. */
private class MissingShadesFlow(
    private val skipShades: Boolean,
    private val context: AccessoryQuery,
    private val assembler: ConfigurationPossibilities,
) {
    suspend operator fun invoke(configuration: Configuration): Flow<Configuration> {
        // Skipping emits the configuration unchanged, without adding missing shades.
        if (skipShades) return flowOf(configuration)
        // Insert missing shades.
        for (part in PartsUtils.missingShades(configuration, context.creator)) {
            // This mutates the caller's configuration rather than a copy.
            configuration.storeDisplayedPart(part, true)
        }
        if (!context.shadeSetting.includeShades) return flowOf(configuration)
        // Continue with shades.
        return assembler.shadePossibilities(
            query = context,
            configuration = configuration,
            flag = false,
            level = 0,
        )
    }
}
