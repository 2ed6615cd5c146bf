/*
 * Builds a MultiCatalogFragment together with its arguments bundle. The navigation mode is DRAWER
 * when the target controller reports it is in the drawer and NORMAL otherwise, and putOpeningArgs
 * stores that mode with the controller. Each of the three optional catalog items is stored under
 * its own key only when it is non-null, so an absent item leaves no key in the bundle.
 */
package app.catalog.ui

import android.os.Bundle
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs

object MultiCatalogFragmentFactory {

    fun newInstance(
        targetController: CatalogArgs,
        catalogItem: CatalogItem? = null,
        collectionItem: CatalogItem? = null,
        bookmarksItem: CatalogItem? = null
    ): MultiCatalogFragment {
        val fragment = MultiCatalogFragment()
        val arguments = Bundle()
        var mode: NavigationMode
        mode = if (targetController.isInDrawer())
            NavigationMode.DRAWER
        else
            NavigationMode.NORMAL
        BaseFragment.putOpeningArgs(arguments, mode, targetController)
        if (catalogItem != null) {
            // putSerializable requires CatalogItem to be Serializable; the same applies to the
            // other two items.
            arguments.putSerializable("CATALOG_ITEM_KEY", catalogItem)
        }
        if (collectionItem != null) {
            arguments.putSerializable("COLLECTION_ITEM_KEY", collectionItem)
        }
        if (bookmarksItem != null) {
            arguments.putSerializable("BOOKMARKS_ITEM_KEY", bookmarksItem)
        }
        // The fragment is returned with its arguments already set.
        fragment.setArguments(arguments)
        return fragment
    }

}
