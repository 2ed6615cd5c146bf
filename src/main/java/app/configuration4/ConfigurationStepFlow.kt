/*
 * Adapts ConfigurationPossibilities.assemblyPossibilities to a (configuration, step) callback by
 * fixing the query, the two target-to-part maps and the id set at construction and always passing
 * true as the flag.
 */
package app.configuration4

import app.configuration3.AccessoryQuery
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.BasePart
import kotlinx.coroutines.flow.Flow

/** Calls [ConfigurationPossibilities.assemblyPossibilitiesOf] with provided extra parameters. */
private class ConfigurationStepFlow(
    private val assembler: ConfigurationPossibilities,
    private val context: AccessoryQuery,
    private val map: Map<BaseTarget, BasePart<*, *>>,
    private val set: Set<Long>,
    private val optionMap: Map<BaseTarget, BasePart<*, *>>,
) {
    /**
     * The read-only map and set are cast to mutable types, so the assembler receives the same
     * instances held here.
     */
    suspend operator fun invoke(configuration: Configuration, step: Long): Flow<Configuration> =
        assembler.assemblyPossibilities(
            context, configuration, map as MutableMap<BaseTarget, BasePart<*, *>?>, set as MutableSet<Long>,
            optionMap as MutableMap<BaseTarget, BasePart<*, *>?>, true, step
        )
}
