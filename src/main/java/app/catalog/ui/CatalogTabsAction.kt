/*
 * Runs once a host is available, saving the page's current item into the host's tab slot, chosen
 * by the page controller's instance key.
 */
package app.catalog.ui

import app.catalog.CatalogTabsHost
import app.presentation.state.CatalogArgs
import app.settings.CatalogTabsController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment

/**
 * Keeps the multi-catalog's tab in step with a catalog page it shows: the page's current item
 * becomes the item its tab opens on, so that the tab reopens where the user left it.
 */
class CatalogTabsAction(val fragment: CatalogFragment) : (CatalogTabsHost) -> Unit {

    override fun invoke(host: CatalogTabsHost) {
        // Without a controller or a current item nothing is saved, and the tab keeps the item it
        // had.
        val controller = CatalogFragment.getController(fragment) ?: return
        val item = controller.currentItem ?: return
        val tabs = host as CatalogTabsController
        // Datasheet pages share the catalog tab's slot and replacement pages the collection tab's;
        // any other key leaves every slot alone.
        when (controller.instanceKey) {
            CatalogArgs.CATALOG_IN_VISUALIZATION, CatalogArgs.CATALOG_DATASHEET_IN_VISUALIZATION -> tabs.catalogTabItem = item
            CatalogArgs.BOOKMARKS_IN_VISUALIZATION -> tabs.bookmarksTabItem = item
            CatalogArgs.COLLECTION_IN_VISUALIZATION, CatalogArgs.CATALOG_REPLACEMENT_IN_VISUALIZATION -> tabs.collectionTabItem = item
            else -> {}
        }
    }
}
