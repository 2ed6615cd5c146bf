package app.visualization

import android.view.View
import app.chooser2.VisualizationPresenter
import app.events2.AnalyticsEvent
import app.core.ServiceLocator

object AddToCartClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        // The cast throws if the primary model is not a VisualizationPresenter at click time.
        ServiceLocator.getPrimaryModel()
            .let { it as VisualizationPresenter }
            .handleInput(AnalyticsEvent.ADD_TO_CART)
    }
}
