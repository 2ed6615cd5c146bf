/*
 * Supplier that returns the no_shade string resource, resolved through the shades fragment by
 * TextHelpers.stringOfFragment on every call.
 */
package app.chooser5

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItemsShades
import com.talrerel.osmose.android.duvivier.R

class NoShadeLabel(
    private val shades: ChooserItemsShades
) : Function0<String> {
  override fun invoke(): String {
    return app.merged.TextHelpers.stringOfFragment(shades, R.string.no_shade)
  }
}
