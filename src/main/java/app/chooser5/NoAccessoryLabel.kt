/*
 * Supplier that returns the no_accessory string resource, resolved through the accessories
 * fragment by TextHelpers.stringOfFragment on every call.
 */
package app.chooser5

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItemsAccessories
import com.talrerel.osmose.android.duvivier.R

class NoAccessoryLabel(
    private val accessories: ChooserItemsAccessories
) : Function0<String> {
  override fun invoke(): String {
    return app.merged.TextHelpers.stringOfFragment(accessories, R.string.no_accessory)
  }
}
