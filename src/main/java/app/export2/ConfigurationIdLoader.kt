/*
 * Takes the next queued id entry, loads its configuration, sets an export name and emits it; load
 * or emit failures reach the error handler wrapped with the id.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter
import kotlinx.coroutines.flow.FlowCollector
import app.configurator3.OsmoseConfigurationCreator as LoadPolicy

/**
 * An item loader that initializes a configuration from an id.
 */
internal class ConfigurationIdLoader internal constructor(
    private val owner: BatchConfig,
    private val errorHandler: (Throwable) -> Unit
) {
    suspend operator fun invoke(collector: FlowCollector<Configuration>) {
        // Removes the head entry on each call; an empty list or an entry of another type throws
        // here, outside the try.
        val configurationInfo = owner.products.removeAt(0) as ConfigurationIdScriptInfo
        try {
            val configuration = ConfigurationConverter.readConfigurationId(
                configurationInfo.configurationId,
                LoadPolicy.primary(),
                false
            )
            // Without an output name, reference "R" and index 3 give the export name "R_3".
            configuration.exportName = configurationInfo.outputName
                ?: (configuration.reference() + '_' + configurationInfo.index)
            collector.emit(configuration)
        } catch (exception: Throwable) {
            errorHandler(
                IllegalArgumentException(
                    "Could not load configuration id: ${configurationInfo.configurationId}",
                    exception
                )
            )
        }
    }
}
