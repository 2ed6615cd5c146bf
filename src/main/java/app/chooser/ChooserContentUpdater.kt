/*
 * Refreshes the chooser header after a navigation step, once the section holder is passed in. It
 * checks that the current tab belongs to this navigation, resolves the highlighted category from
 * the controller's chooser data, and writes the category's full name and the header's visibility.
 */
package app.chooser

import android.view.View
import android.widget.TextView
import app.filter.DisplayFilter
import app.settings.ChooserController
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base

/**
 * Shows the navigation's new item in the chooser header: the category it opens (with its
 * parents), read from the controller's state; at the root of a section the header is hidden. Only
 * the navigation of the current tab writes the header.
 */
internal class ChooserContentUpdater(
    private val chooserContainer: Chooser_Container,
    private val holder: ChooserNavigation_Base,
    private val chooserController: ChooserController,
    private val highlightedItem: DisplayFilter,
) : (ChooserSectionHolder) -> Unit {

    override fun invoke(sectionHolder: ChooserSectionHolder) {
        val tab = chooserContainer.currentTab ?: return
        // Compared by identity, so only this very navigation object, not an equal one, may write
        // the shared header.
        if (chooserContainer.getNavigation(tab) !== holder) return
        val category = highlightedItem.resolveItem(chooserController.chooserData)
        // Reading the lazy value creates the header view on first use; it must be a TextView or
        // the cast throws.
        val header = sectionHolder.chooserHeaderLazy.value as TextView
        header.text = category?.nameWithParents
        header.visibility = if (category == null) View.GONE else View.VISIBLE
    }
}
