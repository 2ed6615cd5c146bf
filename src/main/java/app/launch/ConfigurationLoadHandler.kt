/*
 * Receives a loaded configuration and opens it in the configurator as a clean load within the
 * given subscriptions; the Throwable the configurator hands back is passed to onLoaded.
 */
package app.launch

import app.configurator.ConfigurationRequest
import app.configurator.ConfiguratorLoader
import app.selection.ConfigurationChangeType
import com.talrerel.osmose.core.model.objects.runtime.Configuration

class ConfigurationLoadHandler(
        val subscriptions: ConfigurationRequest,
        val onLoaded : (Throwable) -> Unit
) : Function1<Configuration, Unit> {
    override fun invoke(configuration: Configuration) {
        ConfiguratorLoader.openConfigurator(
                ConfigurationChangeType.CLEAN_LOAD_CONFIG,
                subscriptions,
                configuration) { onLoaded(it) }
    }
}
