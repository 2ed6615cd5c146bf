/*
 * Loads the accessory possibilities of a configuration. It builds an AccessoryQuery from the
 * configuration's catalog id and furniture reference, has ScriptRunner2.queryAndLoad run it with
 * filter lists and flags held in shared Ref holders, and then reads the result through
 * ConfigurationPossibilities wrapped around that same query. The Ref holders are shared with
 * whoever constructed the loader.
 */
package app.export2

import app.configuration3.AccessoryInclusion as AccessoryLocation
import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationCategory
import app.configuration4.ConfigurationPossibilities
import app.configurator3.OsmoseConfigurationCreator as ConfigurationCreators
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import kotlin.jvm.internal.Ref

/**
 * Builds a possibilities query for the given [Configuration], applies the
 * collected options to it and runs it.
 */
private class PossibilitiesLoader(
    private val controller: ScriptRunner2,
    private val locations: Ref.ObjectRef<MutableList<String>>,
    private val includeAll: Ref.BooleanRef,
    private val includeNone: Ref.BooleanRef,
    private val themes: Ref.ObjectRef<MutableList<String>>,
    private val colors: Ref.ObjectRef<MutableList<String>>,
    private val extras: Ref.ObjectRef<MutableList<String>>,
) {

    suspend fun load(
        configuration: Configuration
    ) = run {
        val catalog = configuration.requireCatalog().id
        val furniture = configuration.furniture().internalReference()
        val query = AccessoryQuery(
            catalog,
            furniture,
            category = ConfigurationCategory.POSSIBILITIES,
            creator = ConfigurationCreators.primary(),
            defaultPartsSource = ConfigurationCreators.secondary()
        )
        // Every accessory location is queried, down to the first accessory level.
        query.applyLevel(AccessoryLocation.ALL_LOCATIONS)
        query.maxLevel = 1
        // Each Ref's element is read at this call, not at construction, so values changed in the
        // shared holders after the loader was built are the ones passed.
        ScriptRunner2.queryAndLoad(
            controller,
            query,
            locations.element,
            includeAll.element,
            includeNone.element,
            themes.element,
            colors.element,
            extras.element
        )
        // Possibilities are read from the same query instance that queryAndLoad has just run on.
        ConfigurationPossibilities(query).possibilities()
    }
}
