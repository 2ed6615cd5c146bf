/*
 * Hooks the child fragment's recycler so that its first visible position is written into the
 * catalog item's position. CategoryChildRecyclerSetup later reads that value to restore the
 * scroll.
 */
package app.catalog.ui

import app.catalog.ui.LoadingViewHolder as CatalogPresenterHolder
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment

class CategoryChildItemBinderImpl
    constructor(
        private val fragment: CatalogCategoryChildFragment,
    ) : (CatalogPresenterHolder) -> Unit {
        override fun invoke(holder: CatalogPresenterHolder) {
            val item = fragment.catalogItem
            val recycler = holder.recyclerView
            // Without a catalog item nothing is observed and no position is saved.
            if (item != null) {
                RecyclerHelpers.observeFirstVisible(
                    fragment,
                    RecyclerScrollPositionRetriever(recycler),
                    CatalogItemKeyUpdaterImpl(item),
                )
            }
        }
    }
