/*
 * Reacts to the store-mode switch: turning it on shows a password dialog that is tied to the
 * settings controller, whose password listener receives the dismissal, while turning it off calls
 * openStoreMode(false) at once, with no prompt.
 */
package app.settings

import android.widget.CompoundButton
import app.dialog.InputTextDialog
import app.fragments.capitalizeFirst
import com.talrerel.osmose.android.duvivier.R

internal class StoreModePasswordToggleListener(private val settingsController: SettingsController) :
  (CompoundButton, Boolean) -> Unit {
  override fun invoke(compoundButton: CompoundButton, enable: Boolean) {
    if (enable) {
      val dialog = InputTextDialog.newInputDialog(
        title = getActivityString(settingsController, R.string.unlock_store_mode),
        positiveButtonTitle = getActivityString(settingsController, R.string.unlock),
        hint = getActivityString(settingsController, R.string.password).capitalizeFirst(),
        confirmText = getActivityString(settingsController, R.string.please_enter_password_store_mode),
        tag = SettingsDialogType.PASSWORD_STORE_MODE
      )
      // With isCancelable false, back presses and outside touches cannot close the password
      // prompt.
      dialog.isCancelable = false
      dialog.setRepository(settingsController)
      dialog.dismissCallback = settingsController.passwordStoreModeListener
      dialog.show(settingsController.activity!!.supportFragmentManager,
                  SettingsDialogType.PASSWORD_STORE_MODE.tag(settingsController))
    } else {
      settingsController.openStoreMode(false)
    }
  }

}
