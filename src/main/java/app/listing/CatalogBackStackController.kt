/*
 * Maps each catalog back stack entry to a new fragment and a tag for the BackStackController base
 * class. createFragment picks the fragment class from the entry's display mode, then from its item
 * type, and stores the opening animation mode and the entry itself in the fragment's arguments.
 * keyOf builds a tag from the display mode, the targeted controller's name and the ids of the
 * entry's catalog, category, collection and configured furniture.
 */
package app.listing

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragments.bindings.FragmentAnimations
import app.fragments.bindings.NavigationMode
import app.navigation.BackStackController
import app.navigation.BackStackItem
import app.navigation.ManagerProvider
import app.presentation.state.CatalogArgs
import app.presentation.state.ItemPresenter
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import com.talrerel.osmose.android.activities.fragments.CatalogListFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogContactFormFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricDimensionsFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricItemCountOptissimeFragment
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

/**
 * Back stack of a catalog screen: catalogs and categories, furniture lists, parametric choices,
 * datasheets and the contact form, each shown in its own fragment in the catalog container.
 */
class CatalogBackStackController(
    containerId: Int,
    listener: ItemPresenter,
    managerProvider: ManagerProvider,
    targetedController: CatalogArgs,
) : BackStackController(containerId, listener, managerProvider, targetedController) {

    /**
     * Every item must be a CatalogItem, or the cast throws ClassCastException. Display mode wins
     * over item type: an item with display mode DATASHEET and item type FURNITURES still gets a
     * DatasheetFragment.
     */
    override fun createFragment(item: BackStackItem): Fragment {
        val catalogItem = item as CatalogItem
        val fragment = when (catalogItem.displayMode) {
            CatalogListType.DATASHEET -> DatasheetFragment()
            CatalogListType.CONTACT_FORM -> CatalogContactFormFragment()
            // Both parametric dimension modes share one fragment, while the two item count modes
            // each have their own.
            CatalogListType.PARAMETRIC_DIMENSIONS,
            CatalogListType.PARAMETRIC_DIMENSIONS_OPTISSIME -> CatalogParametricDimensionsFragment()
            CatalogListType.PARAMETRIC_ITEM_COUNT -> CatalogParametricItemCountFragment()
            CatalogListType.PARAMETRIC_ITEM_COUNT_OPTISSIME -> CatalogParametricItemCountOptissimeFragment()
            // Furniture lists, catalog lists; the others list categories.
            else -> when (catalogItem.itemType) {
                CatalogItemKind.FURNITURES -> CatalogCategoryChildFragment()
                CatalogItemKind.CATALOGS -> CatalogListFragment()
                else -> CatalogCategoryGridFragment()
            }
        }
        // The animation mode follows whether the targeted controller is in the drawer; a datasheet
        // gets its item under its own key, every other fragment under CATALOG_ITEM_KEY.
        fragment.arguments = Bundle().apply {
            FragmentAnimations.putOpeningArgs(
                this,
                if (targetedController.isInDrawer()) NavigationMode.DRAWER else NavigationMode.NORMAL,
                targetedController,
            )
            // Read back by each fragment under these keys.
            putSerializable(
                if (catalogItem.displayMode == CatalogListType.DATASHEET) "DATASHEET_CATALOG_ITEM_KEY" else "CATALOG_ITEM_KEY",
                catalogItem,
            )
        }
        return fragment
    }

    /**
     * Each absent catalog, category, collection or configuration pair is written as -1; for
     * example a DATASHEET item with catalog 12, category 40 and nothing else, under a controller
     * named MAIN, gives CatalogFragmentTag_DATASHEET_MAIN_12_40_-1_-1.
     */
    override fun keyOf(item: BackStackItem): String {
        val catalogItem = item as CatalogItem
        return "CatalogFragmentTag_" + catalogItem.displayMode.name + "_" + targetedController.name + "_" +
            (catalogItem.catalog?.id() ?: -1L) + "_" + (catalogItem.category?.id() ?: -1L) + "_" +
            (catalogItem.collection?.id() ?: -1L) + "_" + (catalogItem.configurationPair?.furnitureId ?: -1L)
    }
}
