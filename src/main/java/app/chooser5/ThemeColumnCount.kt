/*
 * Supplier that reads the themes recycler column count resource through the themes fragment's
 * context, which is asserted non-null and throws when absent.
 */
package app.chooser5

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItemsThemes
import com.talrerel.osmose.android.duvivier.R

class ThemeColumnCount(
    private val themes: ChooserItemsThemes
) : Function0<Int> {
  override fun invoke(): Int {
    return themes.context!!.getResources().getInteger(R.integer.part_chooser_themes_recyclers_columns)
  }
}
