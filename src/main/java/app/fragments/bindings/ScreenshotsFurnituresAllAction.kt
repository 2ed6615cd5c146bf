/*
 * Forwards the all-furniture screenshots input to the visualization presenter; the receiver is
 * ignored, so every screenshotator yields the same event.
 */
package app.fragments.bindings

import app.core.AppController
import app.events2.AnalyticsEvent

class ScreenshotsFurnituresAllAction : (ScreenshotatorView) -> Unit {
    override fun invoke(receiver: ScreenshotatorView) {
        AppController.default.visualizationPresenter
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_FURNITURES_ALL)
    }
}
