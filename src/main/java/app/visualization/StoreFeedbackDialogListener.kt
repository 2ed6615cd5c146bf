/*
 * Turns a store feedback dialog click into an analytics input on the primary model. The neutral
 * and positive buttons both report a finish, and the negative button reports a decline.
 */
package app.visualization

import android.content.DialogInterface
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

object StoreFeedbackDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, btnType: Int) {
        when (btnType) {
            DialogInterface.BUTTON_NEUTRAL -> {
                ServiceLocator.getPrimaryModel().handleInput(AnalyticsEvent.STORE_FEEDBACK_FINISH)
            }
            DialogInterface.BUTTON_POSITIVE -> {
                ServiceLocator.getPrimaryModel().handleInput(AnalyticsEvent.STORE_FEEDBACK_FINISH)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                ServiceLocator.getPrimaryModel().handleInput(AnalyticsEvent.STORE_FEEDBACK_DECLINE)
            }
            else -> {
            }
        }
    }
}
