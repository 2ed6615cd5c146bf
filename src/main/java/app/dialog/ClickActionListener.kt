/*
 * Turns a click into a fixed action chosen by the kind given at construction: most kinds send one
 * analytics event to the primary model's input handler, and kind 19 builds a ClearToolboxAction.
 * The clicked view is never read, so one class serves many views. A kind with no branch here does
 * nothing on click.
 */
package app.dialog

import android.view.View
import app.core.ServiceLocator
import app.events2.AnalyticsEvent
import app.visualization.ClearToolboxAction

/**
 * Click listeners that capture nothing, merged into one class; kind picks the listener.
 */
class ClickActionListener(private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // The rating dialog's later button.
            0 -> input(AnalyticsEvent.RATING_TEST_LATER)
            // Tutorial: whitepage take photo (steps 1 and 2), AR "choose product", whitepage finalize.
            12, 15 -> input(AnalyticsEvent.WHITEPAGE_OPEN_CAMERA)
            13 -> input(AnalyticsEvent.ADD_FURNITURE)
            14 -> input(AnalyticsEvent.WHITEPAGE_VALIDATE)
            // Top bar: title label, price and collapse button.
            16 -> input(AnalyticsEvent.PROJECT_TOP_LABEL)
            17 -> input(AnalyticsEvent.PROJECT_TOP_PRICE)
            18 -> input(AnalyticsEvent.BANNER_COLLAPSE)
            // The chooser section's close switch closes the toolbox.
            19 -> ClearToolboxAction()
        }
    }

    /**
     * Every event branch goes through this one call, so all of them reach the same primary model's
     * handleInput.
     */
    private fun input(event: AnalyticsEvent) =
        ServiceLocator.primaryModel.handleInput(event)
}
