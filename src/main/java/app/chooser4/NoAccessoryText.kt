/*
 * Supplies the localized no-accessory label, resolved through the accessories fragment each time
 * it is invoked.
 */
package app.chooser4

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategoryAccessories
import com.talrerel.osmose.android.duvivier.R

class NoAccessoryText(
    private val accessories: ChooserCategoryAccessories
) : () -> String {
    override fun invoke(): String {
        return app.merged.TextHelpers.stringOfFragment(accessories, R.string.no_accessory)
    }
}
