/*
 * Sends the report-possibilities-for-current input to the visualization presenter, choosing the
 * detailed variant when the crop control is checked.
 */
package app.fragments.bindings

import app.core.AppController
import app.events2.AnalyticsEvent

class ReportPossibilitiesCurrentAction : (ScreenshotatorView) -> Unit {
    override fun invoke(receiver: ScreenshotatorView) {
        AppController.default.visualizationPresenter
            .handleInput(
                when (receiver.cropControl.value.isChecked) {
                    // The checkbox state is read at invoke time, not when the action is built.
                    true -> AnalyticsEvent.SCREENSHOTATOR_REPORT_POSSIBILITIES_CURRENT_DETAILED
                    false -> AnalyticsEvent.SCREENSHOTATOR_REPORT_POSSIBILITIES_CURRENT
                }
            )
    }
}
