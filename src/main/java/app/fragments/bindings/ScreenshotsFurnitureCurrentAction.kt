package app.fragments.bindings

import app.core.AppController
import app.events2.AnalyticsEvent

class ScreenshotsFurnitureCurrentAction : (ScreenshotatorView) -> Unit {
    /**
     * The event differs only by scope from the all-furniture action; both use the same
     * presenter.
     */
    override fun invoke(receiver: ScreenshotatorView) {
        AppController.default.visualizationPresenter
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_FURNITURE_CURRENT)
    }
}
