/*
 * Fills an event as a product-category action keyed by the feature and adds the furniture's
 * product parameters through the tracker. trackFurnitureAction sends it for one-off actions that
 * have no duration.
 */
package analytics2

import analytics2.AnalyticsContext as EventCategory
import com.talrerel.osmose.core.model.objects.server.Furniture

class FurnitureSecondaryActionLogger(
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
