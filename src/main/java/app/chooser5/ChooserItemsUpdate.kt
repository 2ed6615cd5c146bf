/*
 * Builds the flat list of chooser rows for the adapter from the chooser sections, then returns it
 * in a ChooserUpdateAction together with the fragment and the selection state. In springboard
 * display mode each section's sub-categories are flattened in order, and all rows of one
 * sub-category share a single header delegate. In every other mode rows carry no header. In those
 * modes, when a selection state exists, rows come only from the category mapped to each section.
 * With no items model the returned action holds an empty row list.
 */
package app.chooser5

import app.chooser2.ChooserSection
import app.chooser2.PartChooserCategory
import app.chooser6.PartChooserHeaderDelegate
import app.chooser6.PartChooserRow
import app.content.ChooserView
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import app.filter.NavigationContentType as DisplayType
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base

/** Functor object for updating the adapter's items. */
class ChooserItemsUpdate(
    private val fragment: ChooserItems_Base,
    private val categories: ArrayList<ChooserSection>,
    private val selectionState: LinkedHashMap<ChooserSection, PartChooserCategory>,
) : (ChooserView, Function0<*>) -> ChooserUpdateAction {
    override fun invoke(view: ChooserView, callback: Function0<*>): ChooserUpdateAction {
        val items = ArrayList<PartChooserRow>()
        // Springboard is the only mode that attaches headers; every other display mode takes the
        // headerless branch below.
        val springboard = fragment.chooserConfig.displayMode == DisplayType.SPRINGBOARD_ITEMS
        val itemsModel = fragment.itemsModel

        // Without an items model no row can be built, but an action is still returned, carrying
        // the empty list.
        if (itemsModel != null) {
            // Add categories items.
            for (category in categories) {
                if (springboard) {
                    // Display headers for categories & items.
                    for (categoryItem in category.rootItem.subCategories as List<PartChooserCategory>) {
                        // One delegate is made per sub-category and shared by all its rows; it
                        // stays null when partCategory is null, so those rows get no header, and
                        // item!! throws if partCategory is set while item is null.
                        val rowHeaderDelegate = categoryItem.partCategory?.let {
                            PartChooserHeaderDelegate(itemsModel, categoryItem.item!!)
                        }
                        val itemRows = (categoryItem.items as List<PartChooserItem>).map { part ->
                            PartChooserRow(itemsModel, part, rowHeaderDelegate)
                        }
                        items.addAll(itemRows)
                    }
                } else {
                    // Just add part items, without any header.
                    val partItems = if (selectionState.isNotEmpty()) {
                        (selectionState[category]?.items as List<PartChooserItem>?) ?: listOf()
                    } else {
                        // Reached only when the selection state is empty; when it is not, a
                        // section missing from the map contributes no rows because the lookup
                        // falls back to an empty list.
                        category.items
                    }
                    val itemRows = partItems.map { part ->
                        PartChooserRow(itemsModel, part, null)
                    }
                    items.addAll(itemRows)
                }
            }
        }

        // Define update params.
        return ChooserUpdateAction(fragment, items, selectionState)
    }
}
