/*
 * On the negative button (-2), redraws every row of the settings fragment's adapter when the
 * controller has a view; other buttons do nothing.
 */
package app.settings

import android.content.DialogInterface
import com.talrerel.osmose.android.activities.fragments.SettingsFragment
import kotlin.jvm.internal.Lambda

class SettingsDialogClickListener(val `this$0`: SettingsController) : Lambda<Unit>(2), Function2<DialogInterface, Int, Unit> {
  override fun invoke(dialog: DialogInterface, which: Int) {
    if(which == -2) {
      val controller = `this$0`
      if(SettingsController.getView(controller) != null) {
        val fragment = SettingsController.getView(controller)!! as SettingsFragment
        // The range from 0 to itemCount covers all current rows.
        fragment.adapter!!.notifyItemRangeChanged(0, fragment.adapter!!.itemCount)
      }
    }
  }
}
