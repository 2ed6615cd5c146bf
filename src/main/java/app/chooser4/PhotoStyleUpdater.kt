/*
 * Final step of building the category list, run once the chooser view is ready. It may append a
 * trailing item to the list SectionsBuilder built, modifying that list in place. It then picks the
 * menu's photo scale type from the first section and posts all items to the menu adapter.
 */
package app.chooser4

import app.android.util.PhotoStyle
import app.chooser2.ChooserMode2
import app.chooser2.PartChooserCategory
import app.chooser6.ChooserSectionAdapterFactory as ChooserCategoryItem
import app.content.ChooserView
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories.ChooserCategories_Base

class PhotoStyleUpdater(
    private val chooserCategories: ChooserCategories_Base,
    private val result: ArrayList<ChooserCategoryItem>,
    private val sectionsByType: Map<*, PartChooserCategory>,
) : (ChooserView) -> Unit {
    override fun invoke(chooserView: ChooserView) {
        // The extra item is added only when a motorization section exists and the list already
        // holds at least one item, so an empty list stays empty.
        if (chooserCategories.hasMotorizationSection && result.isNotEmpty()) {
            result.add(
                ChooserCategoryItem(
                    checkNotNull(chooserCategories.menuUi),
                    chooserCategories.rowCountOf,
                    chooserView.isTablet,
                ),
            )
        }
        if (sectionsByType.isNotEmpty()) {
            // Only the first section in map order decides the scale type; with no sections the
            // current scale type is left unchanged.
            checkNotNull(chooserCategories.menuUi).scaleType =
                sectionsByType.values.first().let {
                    val configuration = checkNotNull(
                        checkNotNull(chooserCategories.controllerOf).chooserData.configuration,
                    )
                    // Precedence is the part category's own style, then the catalog's shade or
                    // accessory style by mode, then FIT_CENTER; for example, a SHADES section with
                    // no category and no catalog style gets FIT_CENTER.
                    val photoStyleOf = it.partCategory?.photoStyle(false) ?: (
                        if (it.mode == ChooserMode2.SHADES) {
                            configuration.catalog()?.shadeCategoriesPhotoStyle()
                        } else {
                            configuration.catalog()?.accessoryCategoriesPhotoStyle()
                        }
                    ) ?: PhotoStyle.FIT_CENTER
                    photoStyleOf
                }
        }
        // Items are posted even when the list is empty.
        checkNotNull(chooserCategories.menuUi).postItems(result)
    }
}
