package app.fragments.bindings

import app.core.ServiceLocator
import app.events2.AnalyticsEvent

/**
 * Forwards the accessories request to the primary model.
 */
internal class ScreenshotAccessoriesSelector : (ScreenshotatorLazyHolder) -> Unit {
    override fun invoke(view: ScreenshotatorLazyHolder) {
        ServiceLocator.getPrimaryModel()
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_ACCESSORIES_ALL)
    }
}
