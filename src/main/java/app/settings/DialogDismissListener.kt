/*
 * Forwards every click to onDialogButtonClicked, whichever dialog or button sent it.
 */
package app.settings

import android.content.DialogInterface

class DialogDismissListener(private val controller: SettingsController) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) = controller.onDialogButtonClicked()
}
