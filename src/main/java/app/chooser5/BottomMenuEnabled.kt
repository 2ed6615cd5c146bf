/*
 * Supplier that reports whether the bottom menu is enabled: true only when the
 * configurator_menu_bottom_ui resource is true and the chooser is not circular.
 */
package app.chooser5

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import com.talrerel.osmose.android.duvivier.R

class BottomMenuEnabled(
    private val chooser: ChooserItems_Base
) : Function0<Boolean> {
  override fun invoke(): Boolean {
    return chooser.getResources().getBoolean(R.bool.configurator_menu_bottom_ui) && !chooser.isCircular
  }
}
