/*
 * Forwards the export-all-models screenshotator input to the shared visualization presenter; the
 * receiver view is not read.
 */
package app.fragments.bindings

import app.core.AppController
import app.events2.AnalyticsEvent

class ExportModelsAllAction : (ScreenshotatorView) -> Unit {
    override fun invoke(receiver: ScreenshotatorView) =
        AppController.default.visualizationPresenter
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_ALL)
}
