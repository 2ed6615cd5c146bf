/*
 * Reads the chooser display mode from the recap fragment's arguments, or null when it is absent.
 */
package app.visualization

import android.os.Build
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import app.settings.BundleArguments
import kotlin.jvm.internal.Lambda

class DisplayModeProvider(val recap: ToolRecap) : Lambda<ChooserMode?>(0), Function0<ChooserMode?> by {
  val bundle = recap.requireArguments()
  /**
   * On Android 13 (TIRAMISU) and later the value comes through BundleArguments; earlier versions
   * read the serializable under the key DisplayMode.
   */
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    BundleArguments.getDisplayMode(bundle) as ChooserMode?
  } else {
    bundle.getSerializable("DisplayMode") as ChooserMode?
  }
}
