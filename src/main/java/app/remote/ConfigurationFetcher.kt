/*
 * fetch runs three steps in order. The code goes to the mini config endpoint, and the resolved
 * answer is taken as the configuration id. That id is read into a configuration through the
 * primary creator. Then the furniture is tracked as an external project and the configuration is
 * returned. A failure in any step throws out of fetch before the later steps run, and
 * loadConfiguration routes through one shared instance.
 */
package app.remote

import analytics2.AnalyticsFeature
import analytics2.AnalyticsRegistry
import app.configurator.ApiEndpoint
import app.configurator.MiniConfigurationIdResolver
import app.configurator.ServiceCaller
import app.configurator3.OsmoseConfigurationCreator
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter

/**
 * Opens a project code: the mini config server gives the code's configuration id (or product
 * reference) and selects its catalog, then the configuration is read from that id.
 */
class ConfigurationFetcher {
    suspend fun fetch(code: String): Configuration {
        // The request lambda supplies the code unchanged; an answer that is not a String ends in
        // ClassCastException.
        val configurationId = ServiceCaller.executeUrlRequest(ApiEndpoint.MINI_CONFIG, { code }, MiniConfigurationIdResolver()) as String
        val configuration = ConfigurationConverter.readConfigurationId(configurationId, OsmoseConfigurationCreator.primary(), false)
        // Tracked only after a successful read, so a failed fetch records nothing.
        AnalyticsRegistry.getProductTracker().trackFurnitureAction(AnalyticsFeature.EXTERNAL_PROJECT, configuration.furniture())
        return configuration
    }

    companion object {
        @JvmField
        val shared = ConfigurationFetcher()

        /** The project code of a deep link. */
        suspend fun loadConfiguration(link: String): Configuration = shared.fetch(link)
    }
}
