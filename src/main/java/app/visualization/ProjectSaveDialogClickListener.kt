/*
 * Handles a click on the save prompt. The toolbox back stack is emptied whatever the button. Then
 * a positive click reports save-and-close and a negative click reports saving denied to the
 * primary model.
 */
package app.visualization

import android.content.DialogInterface
import app.core.ServiceLocator
import app.events2.AnalyticsEvent

object ProjectSaveDialogClickListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, btnType: Int) {
        while (ServiceLocator.getPrimaryModel().toolbox.popBackStack()) {
            // Pop all backstack
        }
        // Other button types, such as neutral, send no event once the stack is cleared.
        when (btnType) {
            DialogInterface.BUTTON_POSITIVE -> {
                ServiceLocator.getPrimaryModel().handleInput(AnalyticsEvent.PROJECT_SAVE_AND_CLOSE)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                ServiceLocator.getPrimaryModel().handleInput(AnalyticsEvent.PROJECT_SAVING_DENIED)
            }
        }
    }
}
