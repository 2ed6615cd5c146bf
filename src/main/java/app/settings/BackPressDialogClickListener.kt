/*
 * Dialog callback: the negative button (index -2, DialogInterface.BUTTON_NEGATIVE) triggers the
 * activity's back press, and only while the controller is ready.
 */
package app.settings

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda

class BackPressDialogClickListener(val `this$0`: SettingsController) : Lambda<Unit>(2), Function2<DialogInterface, Int, Unit> {
  override fun invoke(dialog: DialogInterface, optionIndex: Int) {
    if(optionIndex == -2) {
      val controller = `this$0`
      if(controller.ready) {
        controller.activity!!.onBackPressed()
      }
    }
  }
}
