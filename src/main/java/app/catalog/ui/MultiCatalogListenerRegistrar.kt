/*
 * Prepares the tab controller for a multi-catalog fragment. It registers the fragment as a
 * listener and copies the three tab items from the fragment's arguments. When a reset is due, it
 * picks the opening tab from whichever items are present.
 */
package app.catalog.ui

import android.os.Build
import app.settings.BundleArguments
import app.settings.CatalogTabsController
import app.catalog.CatalogTab
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

class MultiCatalogListenerRegistrar(
    private val fragment: MultiCatalogFragment
) : (CatalogTabsController) -> Unit {
    override fun invoke(controller: CatalogTabsController) {
        controller.fragments.listeners.add(fragment)

        val bundle = fragment.arguments
        // This is decided before the arguments are read. The tab is reset when none is selected
        // yet, or when the resource flag asks for a reset on every open.
        val shouldResetTab = controller.currentTab == null ||
            fragment.resources.getBoolean(R.bool.configurator_catalog_reset_tab_on_open)

        if (bundle != null) {
            val catalogItem: CatalogItem?
            val collectionItem: CatalogItem?
            val bookmarksItem: CatalogItem?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the items are read through BundleArguments; older versions read them
                // as Serializable values under the three keys below.
                catalogItem = BundleArguments.getCatalogItem(bundle) as CatalogItem?
                collectionItem = BundleArguments.getCollectionItem(bundle) as CatalogItem?
                bookmarksItem = BundleArguments.getBookmarksItem(bundle) as CatalogItem?
            } else {
                catalogItem = bundle.getSerializable("CATALOG_ITEM_KEY") as CatalogItem?
                collectionItem = bundle.getSerializable("COLLECTION_ITEM_KEY") as CatalogItem?
                bookmarksItem = bundle.getSerializable("BOOKMARKS_ITEM_KEY") as CatalogItem?
            }
            // All three items are overwritten, so an item missing from the arguments clears that
            // tab's earlier value.
            controller.catalogTabItem = catalogItem
            controller.collectionTabItem = collectionItem
            controller.bookmarksTabItem = bookmarksItem
        }

        // The priority is collection, then catalog, then bookmarks, and with no item present
        // currentTab becomes null. Example: with catalog and bookmarks items set and no collection
        // item, CATALOG is chosen.
        if (shouldResetTab) {
            var selectedTab: CatalogTab? = null
            if (controller.collectionTabItem != null) {
                selectedTab = CatalogTab.COLLECTION
            } else if (controller.catalogTabItem != null) {
                selectedTab = CatalogTab.CATALOG
            } else if (controller.bookmarksTabItem != null) {
                selectedTab = CatalogTab.BOOKMARKS
            }
            controller.currentTab = selectedTab
        }
    }
}
