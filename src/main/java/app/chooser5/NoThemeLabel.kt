/*
 * Supplier that returns the no_shade string resource, resolved through the themes fragment by
 * TextHelpers.stringOfFragment on every call.
 */
package app.chooser5

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItemsThemes
import com.talrerel.osmose.android.duvivier.R

class NoThemeLabel(
    private val themes: ChooserItemsThemes
) : Function0<String> {
  override fun invoke(): String {
    return app.merged.TextHelpers.stringOfFragment(themes, R.string.no_shade)
  }
}
