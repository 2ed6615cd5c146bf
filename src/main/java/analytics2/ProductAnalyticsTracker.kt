/*
 * trackFurnitureEvent and trackProjectFurniture store a start time in AnalyticsRegistry.extras,
 * under a key combining the feature and the furniture. trackFurnitureEnd, reached directly or
 * through the removal methods, takes that entry out and computes the elapsed time. When the time
 * exceeds three seconds, it sends a timing event and an action event. Non-silent starts in 360 or
 * AR mode also send a view event on the batcher's client scope. addProductProperties is shared by
 * the event builders so that every product event carries the same furniture parameters.
 */
package analytics2

import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.server.Furniture
import app.android.util.CollectionUtils
import app.configuration.AnalyticEvent as AnalyticsEventData
import kotlinx.coroutines.launch
import analytics2.ActionTextKey as ProductProperty
import kotlin.jvm.internal.Ref

/** Tracks how long furniture stays displayed in the 3D modes and reports the related events. */
class ProductAnalyticsTracker {

    /**
     * Treats every configuration of the project as removed, with no saved project to keep, so the
     * timers of all its furniture end. A null project gives an empty list and nothing is tracked.
     */
    fun trackProjectRemoval(mode3d: Mode3d, project: Project?) {
        trackRemovedConfigurations(
            mode3d,
            removedConfigurations = project?.allConfigurations().orEmpty(),
            savedProject = null
        )
    }

    /**
     * Ends timers only for furniture that leaves the scene; furniture still used by a
     * configuration of savedProject keeps running. Example: removing configurations holding A and
     * B while savedProject still holds B ends only A's timer.
     */
    fun trackRemovedConfigurations(mode3d: Mode3d, removedConfigurations: Collection<Configuration>, savedProject: Project?) {
        val furnituresToRemove: Collection<Furniture?>
        val projectConfigurations = savedProject?.allConfigurations().orEmpty()
        // Nothing is reported for an empty removal or for a 3D mode that maps to no feature.
        if (removedConfigurations.isEmpty()) return
        val eventAction = mode3d.toEventAction() ?: return
        if (projectConfigurations.isEmpty()) {
            // Duplicates and nulls stay in this list. trackFurnitureEnd skips nulls, and a second
            // end for the same furniture finds no entry, so it reports nothing.
            furnituresToRemove = removedConfigurations.map { it.furniture() }
        } else {
            // A set drops duplicate furniture before the furniture still in the project is
            // subtracted.
            val furnituresToRemoveMutable =
                removedConfigurations.map { it.furniture() }.toMutableSet()
            projectConfigurations.forEach { furnituresToRemoveMutable.remove(it.furniture()) }
            furnituresToRemove = furnituresToRemoveMutable
        }
        furnituresToRemove.forEach { trackFurnitureEnd(eventAction, it) }
    }

    /**
     * Only AR, the freeze variants and the viewer are timed. Any other mode maps to null, which
     * every caller here treats as nothing to track.
     */
    fun Mode3d.toEventAction(): AnalyticsFeature? = when (this) {
        Mode3d.AR -> AnalyticsFeature.MODE_AR
        Mode3d.FREEZE, Mode3d.FREEZE_WHITE_PAGE -> AnalyticsFeature.MODE_FREEZE
        Mode3d.FREEZE_PRECOMPUTED -> AnalyticsFeature.MODE_FREEZE_PRECOMPUTED
        Mode3d.VIEWER -> AnalyticsFeature.MODE_360
        else -> null
    }

    fun trackFurnitureEnd(eventAction: AnalyticsFeature, furniture: Furniture?) {
        if (furniture == null) return
        val startTime = Ref.ObjectRef<Long?>()
        // Removing the entry means each start is reported at most once; a later end with no new
        // start finds nothing.
        startTime.element = AnalyticsRegistry.extras.remove(eventAction.trackingKey(furniture))
        val start = startTime.element
        if (start != null) {
            // The reference is overwritten with the elapsed time, which FurnitureTimingAction
            // reads as the value. Example: a start at 10 000 ms and an end at 14 500 ms give 4
            // 500, which is over 3000, so both events are sent. A 2 000 ms display sends neither.
            val elapsed = System.currentTimeMillis() - start
            startTime.element = elapsed
            if (elapsed > 3000L) {
                // Register duration:
                AnalyticsRegistry.tracker.track(
                    AnalyticsEvent.timing(
                        FurnitureTimingAction(
                            eventAction,
                            startTime,
                            this,
                            furniture
                        )
                    )
                )
                AnalyticsRegistry.tracker.track(
                    AnalyticsEvent.action(
                        FurnitureActionLogger(
                            eventAction,
                            this,
                            furniture
                        )
                    )
                )
            }
        }
    }

    /**
     * Reports a one-off product action without touching any timer; null furniture is ignored.
     */
    fun trackFurnitureAction(eventAction: AnalyticsFeature, furniture: Furniture?) {
        if (furniture == null) return
        AnalyticsRegistry.tracker.track(
            AnalyticsEvent.action(
                FurnitureSecondaryActionLogger(eventAction, this, furniture)
            )
        )
    }

    fun trackFurnitureEvent(eventAction: AnalyticsFeature, furniture: Furniture?, isStartEvent: Boolean, silent: Boolean) {
        if (furniture == null) return
        val currentTimeMillis = System.currentTimeMillis()
        // A start event keeps an existing start time, so repeated starts measure from the first
        // one. A non-start event always resets the time to now.
        if (!isStartEvent || !AnalyticsRegistry.extras.containsKey(eventAction.trackingKey(furniture))) {
            AnalyticsRegistry.extras[eventAction.trackingKey(furniture)] = currentTimeMillis
        }
        if (!silent) {
            // Only 360 and AR produce a view event; other features return here after the timer was
            // already stored. The AR action name depends on whether the model configuration is
            // iOS.
            val viewEventType = when (eventAction) {
                AnalyticsFeature.MODE_360 -> "360"
                AnalyticsFeature.MODE_AR -> if (ModelConfiguration.isiOS) "usdz_configurated" else "glb_configurated"
                else -> return
            }
            // The timestamp is in whole seconds, truncated: 12 345 ms becomes 12.
            val event = AnalyticsEventData(
                timestamp = currentTimeMillis / 1000L,
                action = viewEventType,
                catalogId = furniture.catalog().id,
                furnitureId = furniture.id(),
                furnitureReference = furniture.internalReference(),
                furnitureClientReference = furniture.reference(false, false, false)
            )
            // The event is sent asynchronously on the batcher's client scope (kept for a later
            // sync when the send fails).
            AnalyticsBatcher.batchClient.scope.launch {
                ViewEventSender(event)(this)
            }
        }
    }

    /**
     * Starts a timer for the furniture of every configuration, keeping times already running.
     * Configurations without furniture are skipped, and a mode with no feature does nothing.
     */
    fun trackProjectFurniture(mode3d: Mode3d, project: Project, silent: Boolean = false) {
        val eventAction = mode3d.toEventAction() ?: return
        project.allConfigurations().forEach {
            it.furniture()?.run {
                trackFurnitureEvent(
                    eventAction, this, isStartEvent = true, silent = silent
                )
            }
        }
    }

    /**
     * Combining both hash codes gives the same furniture a separate timer in each mode.
     */
    fun AnalyticsFeature.trackingKey(furniture: Furniture) = CollectionUtils.combineHashes(
        hashCode(),
        furniture.hashCode()
    )

    /**
     * Id, reference and name overwrite any earlier values under their keys. Family is added only
     * when present, so an earlier family entry is not cleared.
     */
    fun addProductProperties(eventData: AnalyticsEvent, furniture: Furniture) {
        eventData.params[ProductProperty.PRODUCT_ID.actionTextId] = furniture.id().toString()
        eventData.params[ProductProperty.PRODUCT_REF.actionTextId] = furniture.reference()
        eventData.params[ProductProperty.PRODUCT_NAME.actionTextId] = furniture.name()
        furniture.family()?.also {
            eventData.params[ProductProperty.PRODUCT_FAMILY.actionTextId] = it
        }
    }
}
