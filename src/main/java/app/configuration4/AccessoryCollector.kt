/*
 * Builds, for each assembly location and instance id it is called with, the list of accessories
 * that can be chosen there, and appends each non-empty list to a shared result list. The caller
 * owns the instance cache, the addedIds set and the results list, and every call changes them.
 * Call order therefore matters: under SIMPLEST, and under ALL_LOCATIONS on a modular
 * configuration, an accessory that occurs on several locations stays only on the first location
 * that offers it.
 */
package app.configuration4

import app.configuration3.AccessoryQuery
import app.configuration3.AccessoryInclusion as LocationMode
import app.android.util.Pair2
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation

/**
 * compatibilityId must be set before invoke runs, because it is unwrapped with !!.
 */
internal class AccessoryCollector(
        private val configuration: Configuration,
        private val depth: Long,
        private val compatibilityId: Long?,
        private val instanceCache: MutableMap<PartInstance, Pair2<AssemblyLocation, MutableList<Accessory?>>>,
        private val query: AccessoryQuery,
        private val helper: ConfigurationPossibilities,
        private val addedIds: MutableSet<Long>,
        private val results: MutableList<Pair2<AssemblyLocation, MutableList<Accessory?>>>
) : (AssemblyLocation, Long) -> Unit {
    override fun invoke(location: AssemblyLocation, id: Long) {
        val accessory = configuration.accessoryForInstanceId(id)
        // The part instance sits one level below depth and targets the location's internal id. It
        // is both the provider query and the cache key, so a repeated location and id reuse the
        // earlier result.
        val partInstance = PartInstance.from(
                null,
                PartInstance.PartLocation(
                        depth + 1,
                        id,
                        PartInstance.PartTarget.fromAsList(location.internalId(), null)
                ),
                PartInstance.PartCompatibility(compatibilityId!!, location.id())
        )
        // On a cache hit, the same Pair2 object comes back and its list is filtered in place
        // below, so that filtering also stays in the cache.
        val result: Pair2<AssemblyLocation, MutableList<Accessory?>>? = instanceCache[partInstance] ?: run {
            var allAccessories = query.partsProvider.getAccessoriesForLocationNow(
                    configuration,
                    partInstance,
                    FillMode.CONSTRUCTION_ONLY
            ) as List<Accessory>
            // On a non-overridable location, only the accessory that the theme assembly places on
            // this target survives, or none. For example, provider ids 5, 7, 9 with theme id 7
            // give [7], and no theme id gives an empty list.
            if (!location.overridable()) {
                // Restrain accessories from theme assembly.
                val accessoryId = configuration.assemblyThemeInstance().itemIdOnTarget(location, id)
                allAccessories = if (accessoryId != null) {
                    listOfNotNull(allAccessories.firstOrNull { it.id() == accessoryId })
                } else {
                    emptyList()
                }
            }
            val choices = ConfigurationPossibilities.choicesForTarget(
                    helper,
                    configuration,
                    location,
                    ConfigurationPossibilities.keepCompatibleAccessories(helper, allAccessories, accessory)
            )
            val result: Pair2<AssemblyLocation, MutableList<Accessory?>> = Pair2(location, choices)
            instanceCache[partInstance] = result
            result
        }
        result?.let {
            // SIMPLEST removes every id already recorded by an earlier location, then records the
            // remaining ids. Null entries are neither removed nor recorded.
            when (query.accessoryLevel) {
                LocationMode.SIMPLEST -> {
                    // Further restrain second level accessories to keep only accessories
                    // that were not already present on previous locations.
                    it.second.removeIf { candidate -> candidate != null && candidate.id() in addedIds }
                    addedIds.addAll(it.second.mapNotNull { candidate -> candidate?.id() })
                }
                LocationMode.ALL_LOCATIONS -> {
                    // Only modular accessories are deduplicated and recorded here; non-modular
                    // ones stay even if seen before.
                    if (configuration.isModular()) {
                        // Further restrain second level accessories to keep only modular accessories
                        // that were not already present on previous locations.
                        it.second.removeIf { candidate ->
                            candidate != null && candidate.isModular && candidate.id() in addedIds
                        }
                        addedIds.addAll(
                                it.second.filter { candidate -> candidate != null && candidate.isModular }
                                        .mapNotNull { candidate -> candidate?.id() }
                        )
                    }
                }
                else -> {}
            }
            // A list holding only null still counts as non-empty and is added.
            if (it.second.isNotEmpty()) {
                results += it
            }
        }
    }
}
