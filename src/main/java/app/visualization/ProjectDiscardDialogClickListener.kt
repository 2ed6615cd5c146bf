/*
 * Handles a discard-confirmation click. Only the positive button empties the primary model's
 * toolbox back stack, by popping until popBackStack returns false.
 */
package app.visualization

import android.content.DialogInterface
import app.core.ServiceLocator

object ProjectDiscardDialogClickListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, btnType: Int) {
        if (btnType == DialogInterface.BUTTON_POSITIVE) {
            while (ServiceLocator.getPrimaryModel().toolbox.popBackStack()) {
                // Pop all backstack
            }
        }
    }
}
