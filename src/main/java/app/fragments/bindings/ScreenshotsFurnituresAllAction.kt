package app.fragments.bindings

import app.chooser2.VisualizationPresenter
import app.core.AppController
import app.events2.AnalyticsEvent

class ScreenshotsFurnituresAllAction : (ScreenshotatorView) -> Unit {
    /**
     * The cast throws ClassCastException if the presenter is not a VisualizationPresenter, so this
     * only runs on screens that have one.
     */
    override fun invoke(receiver: ScreenshotatorView) {
        (AppController.default.visualizationPresenter as VisualizationPresenter)
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_FURNITURES_ALL)
    }
}
