/*
 * Builds a possibilities-category AccessoryQuery whose accessory level and shade setting are
 * chosen from shared boolean Ref holders, hands it and four list holders to
 * ScriptRunner2.queryAndLoad, then returns the possibilities of that query. All holders are read
 * when invoke runs, so later changes to them affect the next call.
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

internal class PossibilitiesLoader2(
    private val simplestFlag: Ref.BooleanRef,
    private val combinatoricsFlag: Ref.BooleanRef,
    private val allLocationsFlag: Ref.BooleanRef,
    private val flag: Ref.BooleanRef,
    private val flag2: Ref.BooleanRef,
    private val repository: ScriptRunner2,
    private val moduleList: Ref.ObjectRef<*>,
    private val flag3: Ref.BooleanRef,
    private val flag4: Ref.BooleanRef,
    private val optionList: Ref.ObjectRef<*>,
    private val choiceList: Ref.ObjectRef<*>,
    private val extraList: Ref.ObjectRef<*>,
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
                category = ConfigurationCategory.POSSIBILITIES,
                creator = OsmoseConfigurationCreator.primary(),
                defaultPartsSource = OsmoseConfigurationCreator.secondary(),
            ).apply {
                // Branches are tried in order: with simplestFlag and combinatoricsFlag both true
                // the level is SIMPLEST; with simplestFlag true, combinatoricsFlag false and
                // allLocationsFlag true it is COMBINATORICS, and with allLocationsFlag false it is
                // ALL_LOCATIONS. The second and third branches cover every remaining simplestFlag
                // case, so NONE is reached only when simplestFlag is false.
                accessoryLevel =
                    if (simplestFlag.element && combinatoricsFlag.element) {
                        QueryMode.SIMPLEST
                    } else if (simplestFlag.element && allLocationsFlag.element) {
                        QueryMode.COMBINATORICS
                    } else if (simplestFlag.element && !allLocationsFlag.element) {
                        QueryMode.ALL_LOCATIONS
                    } else {
                        QueryMode.NONE
                    }
                // flag true gives COMBINATORICS when flag2 is also true and SIMPLEST otherwise;
                // flag false gives NONE whatever flag2 holds.
                shadeSetting = if (flag.element && flag2.element) {
                    ChoiceMode.COMBINATORICS
                } else if (flag.element && !flag2.element) {
                    ChoiceMode.SIMPLEST
                } else {
                    ChoiceMode.NONE
                }
            }

        // The list holders are cast unchecked to List<String>; a null or non-list element fails
        // here.
        ScriptRunner2.queryAndLoad(
            repository,
            query,
            moduleList.element as List<String>,
            flag3.element,
            flag4.element,
            optionList.element as List<String>,
            choiceList.element as List<String>,
            extraList.element as List<String>,
        )

        return ConfigurationPossibilities(query).possibilities()
    }
}
