package app.chooser

import app.filter.DisplayFilter
import app.settings.ChooserController
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base

/**
 * Shows the navigation's new item in the container's title: the name of the category it opens,
 * read from the controller's state, or no title at the root of a section. Only the navigation of
 * the current tab writes the title.
 */
internal class ChooserContentUpdater(
    private val chooserContainer: Chooser_Container,
    private val holder: ChooserNavigation_Base,
    private val chooserController: ChooserController,
    private val highlightedItem: DisplayFilter,
) : (ChooserSectionHolder) -> Unit {

    override fun invoke(sectionHolder: ChooserSectionHolder) {
        val tab = chooserContainer.currentTab ?: return
        if (chooserContainer.getNavigation(tab) !== holder) return
        val category = highlightedItem.resolveItem(chooserController.chooserData)
        sectionHolder.getPresenter().setText(category?.name, true)
    }
}
