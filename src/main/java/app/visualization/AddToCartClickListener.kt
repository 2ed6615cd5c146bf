/*
 * Ignores the clicked view and hands the ADD_TO_CART event to the primary model's input handler.
 */
package app.visualization

import android.view.View
import app.events2.AnalyticsEvent
import app.core.ServiceLocator

object AddToCartClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        ServiceLocator.getPrimaryModel()
            .handleInput(AnalyticsEvent.ADD_TO_CART)
    }
}
