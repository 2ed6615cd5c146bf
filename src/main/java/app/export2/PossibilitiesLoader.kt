package app.export2

import app.common.QueryExecutor
import app.configuration3.AccessoryLocation
import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationCategory
import app.configurator3.ConfigurationCreators
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import kotlin.jvm.internal.Ref

/**
 * Builds a possibilities query for the given [Configuration], applies the
 * collected options to it and runs it.
 */
private class PossibilitiesLoader(
    private val controller: ScriptRunner2,
    private val locations: Ref.ObjectRef<MutableList<AccessoryLocation>>,
    private val includeAll: Ref.BooleanRef,
    private val includeNone: Ref.BooleanRef,
    private val themes: Ref.ObjectRef<MutableList<Theme>>,
    private val colors: Ref.ObjectRef<MutableList<Color2>>,
    private val extras: Ref.ObjectRef<MutableList<Extra>>,
) {

    /**
     * The Ref holders are read at call time, so changes made to them after construction are seen
     * by the query.
     */
    suspend fun load(
        configuration: Configuration
    ) = run {
        val catalog = configuration.requireCatalog().id
        val furniture = configuration.furniture().internalReference()
        val query = AccessoryQuery(
            catalog,
            furniture,
            category = ConfigurationCategory.POSSIBILITIES,
            primaryCreator = ConfigurationCreators.primary(),
            secondaryCreator = ConfigurationCreators.secondary()
        )
        // Every accessory location is queried, and limit 1 caps the result at a single row.
        query.locations = AccessoryLocation.ALL_LOCATIONS
        query.limit = 1
        // Options are applied after the locations and limit are set and before the query runs, so
        // they may change either one.
        controller.loadOptions(
            query,
            locations.element,
            includeAll.element,
            includeNone.element,
            themes.element,
            colors.element,
            extras.element
        )
        QueryExecutor.execute(query)
    }
}
