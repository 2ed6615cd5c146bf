/*
 * Ignores the view it receives and records the SCREENSHOTATOR_DOWNLOAD_OUTPUT event through
 * ServiceLocator's primary model.
 */
package app.fragments.bindings

import app.events2.AnalyticsEvent
import app.core.ServiceLocator

class ScreenshotatorDownloadTracker : (ScreenshotatorView) -> Unit {
    override fun invoke(unused: ScreenshotatorView) {
        ServiceLocator.getPrimaryModel().trackEvent(AnalyticsEvent.SCREENSHOTATOR_DOWNLOAD_OUTPUT)
    }
}
