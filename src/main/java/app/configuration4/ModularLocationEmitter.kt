/*
 * Emits accessory defaults for the left and then the right modular location of a module manager,
 * falling back to emitting the configuration itself.
 */
package app.configuration4

import app.configuration3.AccessoryQuery
import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits accessory defaults for the left and right modular locations.
 * Emits the configuration itself when the last result is `false` or no location exists.
 */
private class ModularLocationEmitter(
    private val manager: ModuleManager,
    private val configuration: Configuration,
    private val assembler: ConfigurationPossibilities,
    private val context: AccessoryQuery,
) {
    suspend operator fun invoke(collector: FlowCollector<Configuration>) {
        // Only the last call's result is kept, so the right location decides the fallback when
        // both exist; with neither, it stays false and the plain configuration is emitted.
        var savedResult = false
        manager.modularLocationForOrientation(LocationOrientation.LEFT)?.let {
            // Both halves of the location pair are asserted non-null.
            savedResult = assembler.emitAccessoryDefaults(context, collector, configuration, it.first!!, it.second!!)
        }
        manager.modularLocationForOrientation(LocationOrientation.RIGHT)?.let {
            savedResult = assembler.emitAccessoryDefaults(context, collector, configuration, it.first!!, it.second!!)
        }
        if (!savedResult) {
            collector.emit(configuration)
        }
    }
}
