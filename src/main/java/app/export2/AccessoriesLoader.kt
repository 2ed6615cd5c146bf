package app.export2

import app.configuration3.AccessoryQuery
import app.configuration3.GenerationMode as ChoiceMode
import app.configuration3.ConfigurationCategory
import app.configuration3.AccessoryInclusion as QueryMode
import app.configurator3.OsmoseConfigurationCreator
import app.scripts.ScriptQueries
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture
import kotlin.jvm.internal.Ref

/**
 * Carries Ref holders rather than plain values, so each call reads whatever the flags and lists
 * hold at that moment, not what they held at construction.
 */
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
                furnitureLineId = furniture.catalog().id,
                furnitureId = furniture.internalReference(),
                configuration = configuration,
                category = ConfigurationCategory.ACCESSORIES,
                primary = OsmoseConfigurationCreator.primary(),
                secondary = OsmoseConfigurationCreator.secondary(),
            ).apply {
                mode = QueryMode.SIMPLEST
                // Choices are resolved the simplest way only while simplestFlag is set; otherwise
                // no choice resolution is requested.
                choiceMode = if (simplestFlag.element) ChoiceMode.SIMPLEST else ChoiceMode.NONE
            }

        ScriptRunner2.queryAndLoad(
            repository,
            query,
            accessoryList.element as List<Accessory>,
            flag.element,
            flag2.element,
            moduleList.element as List<Module>,
            optionList.element as List<Option>,
            choiceList.element as List<Choice>,
        )

        // Returns the fetch result for the same query instance, so it sees the mode and choice
        // mode set above.
        return ScriptQueries.fetch(query)
    }
}
