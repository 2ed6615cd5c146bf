/*
 * Ignores the view it receives and records the SCREENSHOTATOR_SHARE_OUTPUT event through
 * ServiceLocator's primary model, once per call.
 */
package app.fragments.bindings

import app.events2.AnalyticsEvent
import app.core.ServiceLocator

class ScreenshotatorShareTracker : (ScreenshotatorView) -> Unit {
    override fun invoke(unused: ScreenshotatorView) {
        ServiceLocator.getPrimaryModel().trackEvent(AnalyticsEvent.SCREENSHOTATOR_SHARE_OUTPUT)
    }
}
