/*
 * Flattens the subcategories of every section, in map insertion order, into adapter items. It
 * returns an action that, when run, hands those items and the sections to SectionsUpdateAction.
 */
package app.chooser4

import app.chooser2.PartChooserCategory
import app.chooser6.ChooserSectionAdapterFactory as ChooserCategoryItem
import app.content.ChooserView
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategories_Base

class SectionsBuilder(
    private val sectionsByType: LinkedHashMap<*, PartChooserCategory>,
    private val chooserCategories: ChooserCategories_Base,
) : (ChooserView, () -> (() -> Unit)) -> (() -> Unit) {
    override fun invoke(
        binder: ChooserView,
        onError: () -> (() -> Unit)
    ): () -> Unit {
        val sections = ArrayList<ChooserCategoryItem>()
        // An empty map yields an empty list; menuUi is checked per item, so a null menu throws
        // only when at least one subcategory exists.
        if (sectionsByType.isNotEmpty()) {
            val iterator = sectionsByType.values.iterator()
            while (iterator.hasNext()) {
                val sections2 = iterator.next().subCategories.iterator()
                while (sections2.hasNext()) {
                    val chooserSection = sections2.next()
                    // Example: two sections with 3 and 2 subcategories give five items, with the
                    // first section's three coming first.
                    sections.add(
                        ChooserCategoryItem(
                            checkNotNull(chooserCategories.menuUi),
                            chooserSection as PartChooserCategory,
                        ),
                    )
                }
            }
        }
        return SectionsUpdateAction(chooserCategories, sections, sectionsByType)
    }
}
