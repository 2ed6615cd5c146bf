/*
 * Restores the section selection on a chooser. It clears the current selection, resolves which
 * sections the configuration selects, and toggles each matching section back on.
 */
package app.chooser4

import app.chooser2.PartChooserCategory
import app.chooser6.ChooserSectionAdapterFactory as ChooserCategoryItem
import app.content.ChooserView
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategories_Base

class SectionsAdder(
    private val chooserCategories: ChooserCategories_Base,
    private val sections: List<PartChooserCategory>,
) : (ChooserView) -> Unit {
    override fun invoke(chooser: ChooserView) {
        // Returns without clearing anything if the controller or the menu adapter is missing; if
        // no selection can be resolved, the selection stays cleared.
        val controller = chooserCategories.controllerOf ?: return
        val sectionSelection = chooserCategories.selectionController
        val adapter = chooserCategories.menuUi ?: return
        sectionSelection.clearSelection(false)
        val selectionInfo = chooserCategories.chooserConfig
            .resolveSection(controller.chooserData) ?: return
        chooserCategories.filterSelection(
            this.sections,
            selectionInfo,
        ).forEach {
            sectionSelection.toggleSelection(ChooserCategoryItem(adapter, it as PartChooserCategory))
        }
    }
}
