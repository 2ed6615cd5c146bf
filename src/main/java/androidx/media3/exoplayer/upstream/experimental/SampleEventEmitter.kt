/*
 * Packs several small tasks into one object, and the task depends on which interface is called;
 * configurationId is the numeric argument each task shares, and params is cast to whatever type
 * that task needs. As an ObservableSource, typeEnum 1 turns a configuration request into chooser
 * entries for accessory or structure targets, while any other typeEnum loads one catalog from a
 * cache and emits it when found. As an ActionRunnable it adds the ID to a selection, and as a
 * Predicate2 it matches accessory nodes against a string. As an eviction function it applies
 * age-based sample eviction, using params as a Clock. Each entry point must get the params type it
 * casts to, or a ClassCastException follows.
 */
package androidx.media3.exoplayer.upstream.experimental

import app.chooser2.ChooserEntry
import app.chooser2.ConfigurationLevel
import app.chooser2.ConfigurationRequest as ShadeRequest
import app.command.ActionRunnable
import app.loader.CatalogCache
import app.scene4.AccessorizedObj
import app.selection.ConfigurationSelection
import app.tree.AccessoryNodeList
import androidx.media3.common.util.Clock
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import com.talrerel.osmose.core.model.objects.server.Catalog
import reactive.Emitter
import errors.ConstraintException
import functional.Predicate2
import reactive.ObservableSource
import java.util.Deque

class SampleEventEmitter<T> :
    SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction,
    ObservableSource<T>,
    ActionRunnable,
    Predicate2<Any> {
    /**
     * Chooses the subscribe branch: 1 builds chooser entries, and any other value loads a catalog.
     */
    @JvmField
    val typeEnum: Int

    @JvmField
    val configurationId: Long

    @JvmField
    val params: Any

    /**
     * Fixes typeEnum at 0, so subscribe on this form takes the catalog branch.
     */
    constructor(configurationId: Long, params: Any) {
        typeEnum = 0
        this.configurationId = configurationId
        this.params = params
    }

    constructor(params: Any, configurationId: Long, typeEnum: Int) {
        this.typeEnum = typeEnum
        this.params = params
        this.configurationId = configurationId
    }

    /**
     * params must be a ConfigurationSelection here.
     */
    override fun run() {
        (params as ConfigurationSelection).selectedIds.add(this.configurationId)
    }

    /**
     * params must be a String and item an AccessoryNodeList, or the casts throw.
     */
    override fun test(item: Any): Boolean =
        (params as String)
            .let { AccessorizedObj.matchesAccessory(this.configurationId, it, item as AccessoryNodeList) }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(
        observer: Emitter<T>,
    ) {
        // All work runs synchronously inside subscribe, on the caller's thread.
        when (typeEnum) {
            1 -> {
                val shadeRequest = params as ShadeRequest
                try {
                    // Only the accessory and structure levels are handled; any other level throws,
                    // and the catch below routes that to tryOnError.
                    when (shadeRequest.target) {
                        ConfigurationLevel.ACCESSORY, ConfigurationLevel.STRUCTURE -> {
                            val allTargets = mutableListOf<AssemblyLocation>().apply {
                                // Collects the targets that accessories may override, narrowed by
                                // the request's compatibility targets spread as varargs.
                                val assemblyTargets = (shadeRequest.modifiable as Modifiable).overridableTargets<AssemblyLocation>(
                                    Modifiable.ModifiableType.ACCESSORIES,
                                    *shadeRequest.compatibilityTargets().toTypedArray(),
                                )
                                addAll(assemblyTargets)
                            }
                            // Built from the unsorted list, but later read by target ID, so the
                            // sort below does not change what each target finds.
                            val assignedParts =
                                AssemblyLocation.filterOverridableTargets(allTargets, shadeRequest.targets as Collection<PartInstance.PartTarget>)
                            // Sorting fixes the emission order, and in the sections branch the
                            // loop index becomes the entry ID, so the first sorted target gets 0.
                            allTargets.sort()
                            // With sections enabled, one entry is emitted per target; otherwise
                            // all parts are packed into a single entry.
                            if (ModelConfiguration.areAccessorySectionsEnabled) {
                                // The return inside this inline lambda leaves subscribe itself, so
                                // a disposed observer receives no further entries and no
                                // onComplete.
                                allTargets.forEachIndexed { index, target ->
                                    if (observer.isDisposed()) return
                                    // Each part sits one level below the request, under its
                                    // accessory instance, and is tied to configurationId and this
                                    // target.
                                    val part = PartInstance.from(
                                        null,
                                        PartInstance.PartLocation(
                                            shadeRequest.level + 1,
                                            shadeRequest.accessoryInstanceId,
                                            mutableListOf(assignedParts[target.id()]),
                                        ),
                                        PartInstance.PartCompatibility(
                                            this.configurationId,
                                            target.id(),
                                        ),
                                    )
                                    observer.onNext(
                                        ChooserEntry(
                                            index.toLong(),
                                            mutableListOf(part),
                                            target.name(),
                                            target.guidance(),
                                            false,
                                            false,
                                            false,
                                        ) as T,
                                    )
                                }
                            } else {
                                // An empty target list emits no entry, but the stream still
                                // completes.
                                val first = allTargets.firstOrNull()
                                if (first != null) {
                                    val parts = allTargets.map { target ->
                                        PartInstance.from(
                                            null,
                                            PartInstance.PartLocation(
                                                shadeRequest.level + 1,
                                                shadeRequest.accessoryInstanceId,
                                                mutableListOf(assignedParts[target.id()]),
                                            ),
                                            PartInstance.PartCompatibility(
                                                this.configurationId,
                                                target.id(),
                                            ),
                                        )
                                    }
                                    // For example, three targets give one entry with ID 0 holding
                                    // three parts, labelled with the first target's name and
                                    // guidance.
                                    observer.onNext(ChooserEntry(0L, parts, first.name(), first.guidance(), false, false, false) as T)
                                }
                            }

                            if (observer.isDisposed().not()) {
                                observer.onComplete()
                            }
                        }

                        else -> throw IllegalArgumentException("Unsuported target type : ${shadeRequest.target}")
                    }
                } catch (e: Exception) {
                    // Cast failures, lookup failures and the unsupported-level exception all end
                    // the stream here.
                    observer.tryOnError(e)
                }
            }

            else -> {
                // params must be a CatalogCache in this branch.
                val provider = params as CatalogCache
                var catalog: Catalog? = null
                try {
                    // A ConstraintException from the lookup leaves catalog null, so the stream
                    // completes empty instead of failing.
                    try {
                        catalog = provider.getCatalog(this.configurationId)
                    } catch (e: ConstraintException) {
                        // ignore
                    }

                    // Emits at most one value, the catalog, and only while the observer is still
                    // active.
                    if (catalog != null && !observer.isDisposed()) {
                        observer.onNext(catalog as T)
                    }

                    if (!observer.isDisposed()) {
                        observer.onComplete()
                    }
                } catch (e: Exception) {
                    observer.tryOnError(e)
                }
            }
        }
    }

    /**
     * Builds a new age-based eviction function on each call, with configurationId as the age limit
     * in milliseconds and params as its Clock.
     */
    override fun shouldEvictSample(existingSamples: Deque<SlidingWeightedAverageBandwidthStatistic.Sample>): Boolean {
        return SlidingWeightedAverageBandwidthStatistic.getAgeBasedEvictionFunction(configurationId, params as Clock)
            .shouldEvictSample(existingSamples)
    }
}
