/*
 * Dialog click handler that, whichever button was pressed, stores true under the
 * AR_CORE_COMPATIBILITY_POPUP preference using the fragment's context.
 */
package app.visualization

import android.content.DialogInterface
import app.prefs.AppPreferences
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class ArCoreCompatibilityPopup(private val fragment: VisualizationMainFragment) :
    (DialogInterface, Int) -> Unit {
  override fun invoke(dialog: DialogInterface, which: Int) {
    AppPreferences.setBoolean(fragment.requireContext(), "AR_CORE_COMPATIBILITY_POPUP", true)
  }
}
