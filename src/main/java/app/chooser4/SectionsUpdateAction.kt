/*
 * Defers the final list update. When invoked, it schedules a PhotoStyleUpdater with the built
 * items and sections to run once the chooser's view is ready, instead of updating right away.
 */
package app.chooser4

import app.chooser2.PartChooserCategory
import app.chooser6.ChooserSectionAdapterFactory as ChooserCategoryItem
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategories_Base

class SectionsUpdateAction(
    private val chooserCategories: ChooserCategories_Base,
    private val sections: ArrayList<ChooserCategoryItem>,
    private val sectionsByType: Map<*, PartChooserCategory>,
): () -> Unit {
    override fun invoke() {
        chooserCategories.runWhenViewReady(
            PhotoStyleUpdater(
                chooserCategories,
                sections,
                sectionsByType,
            )
        )
    }
}
