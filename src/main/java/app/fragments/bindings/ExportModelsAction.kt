/*
 * Ignores its holder argument and sends the export-models-current analytics event to the primary
 * model's handleInput.
 */
package app.fragments.bindings

import app.core.ServiceLocator
import app.events2.AnalyticsEvent

class ExportModelsAction :
    (ScreenshotatorLazyHolder) -> Unit {
    override fun invoke(screenshotatorLazyHolder: ScreenshotatorLazyHolder) {
        ServiceLocator.getPrimaryModel()
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_CURRENT)
    }
}
