/*
 * Starts a possibility search from a root configuration by calling shadePossibilitiesOf with
 * default caches and depth and with modular-only filtering. A null configuration throws
 * NullPointerException at the !! unwrap.
 */
package app.configuration4

import app.configuration3.AccessoryQuery
import app.android.util.Pair2
import com.talrerel.osmose.core.model.objects.runtime.Configuration

internal class ConfigurationRootLoader(
        private val helper: ConfigurationPossibilities,
        private val query: AccessoryQuery
) : suspend (Configuration?) -> Pair2<*, *>? {
    override suspend fun invoke(configuration: Configuration?): Pair2<*, *>? {
        // Caches and depth are left to their defaults.
        return ConfigurationPossibilities.shadePossibilitiesOf(
                helper,
                query,
                configuration!!,
                modularOnly = true
        )
    }
}
