/*
 * Click handler that ignores the clicked view and sends DIRECT_SEND_BUTTON_SECONDARY to the
 * primary model as input.
 */
package app.visualization

import android.view.View
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

object DirectSendButtonClick : (View) -> Unit {

    override fun invoke(view: View) {
        val event = AnalyticsEvent.DIRECT_SEND_BUTTON_SECONDARY
        ServiceLocator.getPrimaryModel().handleInput(event)
    }
}
