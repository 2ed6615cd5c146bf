/*
 * Builds the theme possibilities for a furniture. The query combines the furniture's catalog id
 * and internal reference with the configuration, is limited to the THEMES category, and uses the
 * primary and secondary configuration creators. The function returns the result of possibilities()
 * on that query and, being suspend, must be called from a coroutine.
 */
package app.export2

import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationCategory
import app.configuration4.ConfigurationPossibilities
import app.configurator3.OsmoseConfigurationCreator as ConfigurationCreators
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

internal object ThemeRequestBuilder {
    suspend fun build(
        configuration: Configuration,
        current: Furniture
    ) = ConfigurationPossibilities(
            AccessoryQuery(
                current.catalog()
                    .id,
                current.internalReference(),
                configuration,
                ConfigurationCategory.THEMES,
                ConfigurationCreators.primary(),
                ConfigurationCreators.secondary()
            )
        ).possibilities()
}
