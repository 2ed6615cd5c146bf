/*
 * Builds a MODULES_PAIRING AccessoryQuery for one furniture item and configuration, sends it with
 * the current holder values through ScriptRunner2.queryAndLoad, then returns that query's
 * possibilities. The flags and lists live in shared Ref holders, so each invoke reads their values
 * at that moment.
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

internal class ModulesPairingLoader(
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
                category = ConfigurationCategory.MODULES_PAIRING,
                creator = OsmoseConfigurationCreator.primary(),
                defaultPartsSource = OsmoseConfigurationCreator.secondary(),
            ).apply {
                accessoryLevel = QueryMode.SIMPLEST
                // Only shadeSetting depends on input: simplestFlag true selects SIMPLEST, false
                // selects NONE; accessoryLevel is always SIMPLEST.
                shadeSetting = if (simplestFlag.element) ChoiceMode.SIMPLEST else ChoiceMode.NONE
            }

        // Each list holder is cast unchecked to List<String>, so a null or non-list element throws
        // before queryAndLoad runs.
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

        // Created after queryAndLoad has returned, from the same query object that was passed to
        // it.
        return ConfigurationPossibilities(query).possibilities()
    }
}
