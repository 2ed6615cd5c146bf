/*
 * Supplier that reads, on each call, the boolean resource deciding whether the chooser
 * auto-scrolls to the selected part.
 */
package app.chooser5

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import com.talrerel.osmose.android.duvivier.R

class AutoScrollEnabled(
    private val chooser: ChooserItems_Base
) : Function0<Boolean> {
  override fun invoke(): Boolean {
    return chooser.getResources().getBoolean(R.bool.auto_scroll_to_selected_part)
  }
}
