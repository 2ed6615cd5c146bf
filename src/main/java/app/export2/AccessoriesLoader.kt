/*
 * Builds an accessories-category AccessoryQuery for one furniture item and configuration, runs
 * ScriptRunner2.queryAndLoad with it, and returns the possibilities of that query. All other
 * inputs come from shared Ref holders read at call time, so changes made to them after
 * construction apply to the next invoke.
 */
package app.export2

import app.configuration3.AccessoryQuery
import app.configuration3.GenerationMode as ChoiceMode
import app.configuration3.ConfigurationCategory
import app.configuration3.AccessoryInclusion as QueryMode
import app.configurator3.OsmoseConfigurationCreator
import app.configuration4.ConfigurationPossibilities
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture
import kotlin.jvm.internal.Ref

internal class AccessoriesLoader(
    private val simplestFlag: Ref.BooleanRef,
    private val repository: ScriptRunner2,
    private val accessoryList: Ref.ObjectRef<*>,
    private val flag: Ref.BooleanRef,
    private val flag2: Ref.BooleanRef,
    private val moduleList: Ref.ObjectRef<*>,
    private val optionList: Ref.ObjectRef<*>,
    private val choiceList: Ref.ObjectRef<*>,
) {
    suspend operator fun invoke(
        configuration: Configuration,
        furniture: Furniture,
    ): Any? {
        val query =
            AccessoryQuery(
                furnitureId = furniture.catalog().id,
                furnitureReference = furniture.internalReference(),
                configuration = configuration,
                category = ConfigurationCategory.ACCESSORIES,
                creator = OsmoseConfigurationCreator.primary(),
                defaultPartsSource = OsmoseConfigurationCreator.secondary(),
            ).apply {
                accessoryLevel = QueryMode.SIMPLEST
                // Accessory level is fixed at SIMPLEST; shade setting is SIMPLEST when
                // simplestFlag holds true, otherwise NONE.
                shadeSetting = if (simplestFlag.element) ChoiceMode.SIMPLEST else ChoiceMode.NONE
            }

        // The unchecked List<String> casts fail on a null or non-list element; element types
        // themselves are not checked.
        ScriptRunner2.queryAndLoad(
            repository,
            query,
            accessoryList.element as List<String>,
            flag.element,
            flag2.element,
            moduleList.element as List<String>,
            optionList.element as List<String>,
            choiceList.element as List<String>,
        )

        // Built only after queryAndLoad returns, so it sees the query as that call left it.
        return ConfigurationPossibilities(query).possibilities()
    }
}
