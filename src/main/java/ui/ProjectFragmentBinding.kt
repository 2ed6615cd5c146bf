/*
 * A function object called with the grid's holder. At call time it reads the fragment's
 * catalogItem. If there is one, it calls RecyclerHelpers.observeFirstVisible with the fragment, a
 * retriever over the holder's recycler, and an updater for that item.
 */
package ui

import app.catalog.ui.CatalogItemKeyUpdaterImpl
import app.catalog.ui.CatalogRecyclerHolder
import app.catalog.ui.RecyclerScrollPositionRetriever
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment

/**
 * Records the first visible grid position into the catalog item before the grid's view goes away,
 * so the grid scrolls back to it when shown again.
 */
class ProjectFragmentBinding(
    private val fragment: CatalogCategoryGridFragment,
) : (CatalogRecyclerHolder) -> Unit {
    override fun invoke(holder: CatalogRecyclerHolder) {
        val item = fragment.catalogItem
        // With no catalog item, nothing is observed and no position is saved.
        if (item != null) {
            RecyclerHelpers.observeFirstVisible(
                fragment,
                RecyclerScrollPositionRetriever(holder.recycler),
                CatalogItemKeyUpdaterImpl(item),
            )
        }
    }
}
