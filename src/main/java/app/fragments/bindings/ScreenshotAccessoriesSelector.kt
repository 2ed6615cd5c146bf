package app.fragments.bindings

import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

/**
 * Forwards the accessories request to the primary model; the cast throws if that model is not a
 * VisualizationPresenter.
 */
internal class ScreenshotAccessoriesSelector : (ScreenshotatorLazyHolder) -> Unit {
    override fun invoke(view: ScreenshotatorLazyHolder) {
        (ServiceLocator.getPrimaryModel() as VisualizationPresenter)
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_ACCESSORIES_ALL)
    }
}
