package app.configuration4

import app.configuration3.AccessoryQuery
import app.android.util.Pair2
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.Zone

/**
 * Gathers shade choices for one zone, caching by zone, materials and theme so repeated zones cost
 * one query.
 */
internal class ZoneShadeCollector(
        private val themeId: Long?,
        private val cache: MutableMap<PartInstance, Pair2<*, *>>,
        private val results: MutableList<Pair2<*, *>>,
        private val query: AccessoryQuery,
        private val configuration: Configuration,
        private val useFillOptions: Boolean,
        private val helper: ConfigurationPossibilities
) : (Zone, Modifiable) -> Unit {
    override fun invoke(zone: Zone, modifiable: Modifiable) {
        val partInstance = PartInstance.from(
                null,
                PartInstance.PartLocation(
                        modifiable.level(),
                        modifiable.idAsParent(),
                        PartInstance.PartTarget.from(zone.materialIds())
                ),
                PartInstance.PartCompatibility(themeId!!, zone.id())
        )
        val result = cache[partInstance] ?: run {
            // A zone that cannot be overridden offers no shades at all.
            val compatibleShades = if (!zone.overridable()) {
                emptyList()
            } else {
                // Request a limited amount of shades for the given zone
                query.partsProvider.getShadesForZoneNow(
                        configuration,
                        partInstance,
                        if (useFillOptions) FillMode.NO_OPTIONS else FillMode.NOTHING
                ) as List<Shade>
            }
            // Use a procedural generation to restrain shades.
            ArrayList<Any?>(ConfigurationPossibilities.selectSemiRandomShades(helper, compatibleShades)).apply {
                // A removable zone, or one that no link of the theme targets, may have no shade.
                if (zone.isRemovable() || (configuration.themeInstance().lastFullyLoadedTheme()
                                ?.links()
                                ?.none { it.targetId() == zone.id() }) != false) {
                    // Special case to insert null on top if appropriate: as option.
                    add(0, null)
                }
            }
            // Compute other choices based on compatibility with generated shades.
            // Generate first level choices if anything has been found.
            Pair2(
                    zone,
                    ConfigurationPossibilities.choicesForTarget(
                            helper,
                            configuration,
                            zone,
                            ConfigurationPossibilities.selectSemiRandomShades(helper, compatibleShades)
                    )
            ).also {
                // Save the result, it will plug the result value too.
                cache[partInstance] = it
            }
        }
        // Zones without choices are not added to the results.
        if ((result.second as Collection<*>).isNotEmpty()) {
            results += result
        }
    }
}
