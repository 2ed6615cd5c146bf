/*
 * Fills an event as a product-category action keyed by the feature. It then lets the tracker add
 * the furniture's id, reference, name and family parameters. trackFurnitureEnd sends it alongside
 * the timing event.
 */
package analytics2

import analytics2.AnalyticsContext as EventCategory
import com.talrerel.osmose.core.model.objects.server.Furniture

class FurnitureActionLogger(
    private val eventAction: AnalyticsFeature,
    private val tracker: ProductAnalyticsTracker,
    private val furniture: Furniture
) : (AnalyticsEvent) -> Unit {

    override fun invoke(action: AnalyticsEvent) {
        action.category = EventCategory.PRODUCT.analyticsKey
        action.action = eventAction.analyticsKey

        tracker.addProductProperties(action, furniture)
    }
}
