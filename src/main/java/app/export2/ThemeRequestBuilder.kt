package app.export2

import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationCategory
import app.configurator3.ConfigurationCreators
import app.themes.ThemeRepository
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

/**
 * Builds the themes query for the current furniture, combining its catalog id and internal
 * reference with the configuration.
 */
internal object ThemeRequestBuilder {
    suspend fun build(
        configuration: Configuration,
        current: Furniture
    ) = ThemeRepository
        .instance
        .fetchThemes(
            AccessoryQuery(
                current.catalog()
                    .id,
                current.internalReference(),
                configuration,
                ConfigurationCategory.THEMES,
                ConfigurationCreators.defaultCreator(),
                ConfigurationCreators.fallbackCreator()
            )
        )
}
