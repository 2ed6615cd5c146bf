/*
 * Kind 0 sends the accept event, and any other kind sends decline. The dialog itself is not read
 * on click.
 */
package app.dialog

import android.view.View
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

/**
 * The rating dialog's positive (kind 0) and negative (kind 1) buttons, handed to the presenter's
 * rating flow as the test step's answers.
 */
class RatingButtonListener(private val dialog: RatingDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val event = if (kind == 0) AnalyticsEvent.RATING_TEST_ACCEPT else AnalyticsEvent.RATING_TEST_DECLINE
        ServiceLocator.primaryModel.handleInput(event)
    }
}
