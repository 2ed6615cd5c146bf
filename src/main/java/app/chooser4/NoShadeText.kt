/*
 * Supplies the localized no-shade label, resolved through the shades fragment each time it is
 * invoked.
 */
package app.chooser4

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategoryShades
import com.talrerel.osmose.android.duvivier.R

class NoShadeText(
    private val shades: ChooserCategoryShades,
) : () -> String {
    override fun invoke(): String {
        return app.merged.TextHelpers.stringOfFragment(shades, R.string.no_shade)
    }
}
