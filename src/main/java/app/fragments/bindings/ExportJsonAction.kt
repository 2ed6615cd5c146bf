package app.fragments.bindings

import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

class ExportJsonAction :
    (ScreenshotatorLazyHolder) -> Unit {
    /**
     * The primary model must be a VisualizationPresenter, or the cast throws ClassCastException.
     */
    override fun invoke(screenshotatorLazyHolder: ScreenshotatorLazyHolder) {
        (ServiceLocator.getPrimaryModel() as VisualizationPresenter)
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_EXPORT_JSON_CURRENT)
    }
}
