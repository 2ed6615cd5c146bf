/*
 * Fills a timing event for furniture with the product category, the feature key as the "variable"
 * parameter and the value held in the shared reference as the "value" property. It then adds the
 * product parameters.
 */
package analytics2

import analytics2.AnalyticsContext as EventCategory
import com.talrerel.osmose.core.model.objects.server.Furniture
import kotlin.jvm.internal.Ref

class FurnitureTimingAction(
    private val eventAction: AnalyticsFeature,
    private val startTime: Ref.ObjectRef<Long?>,
    private val tracker: ProductAnalyticsTracker,
    private val furniture: Furniture
) : (AnalyticsEvent) -> Unit {

    override fun invoke(timing: AnalyticsEvent) {
        timing.category = EventCategory.PRODUCT.analyticsKey
        // A null key removes any earlier "variable" entry, so the event never keeps one from a
        // previous fill.
        eventAction.analyticsKey.also {
            if (it == null) {
                timing.params.remove("variable")
            } else {
                timing.params["variable"] = it
            }
        }

        // The reference is read only when the event is filled. trackFurnitureEnd has already
        // replaced the start time in it with the elapsed milliseconds.
        startTime.element.also {
            if (it == null) {
                timing.properties.remove("value")
            } else {
                timing.properties["value"] = it
            }

        }

        tracker.addProductProperties(timing, furniture)
    }
}
