/*
 * Ignores its holder argument and sends the export-JSON-current analytics event to the primary
 * model's handleInput.
 */
package app.fragments.bindings

import app.core.ServiceLocator
import app.events2.AnalyticsEvent

class ExportJsonAction :
    (ScreenshotatorLazyHolder) -> Unit {
    override fun invoke(screenshotatorLazyHolder: ScreenshotatorLazyHolder) {
        ServiceLocator.getPrimaryModel()
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_EXPORT_JSON_CURRENT)
    }
}
