/*
 * Starts a category-grid load for the fragment when its adapter asks for one. It picks a category
 * stream from the catalog item's display mode, its item type and whether a parent category is set.
 * That stream goes to a CategoryGridLoader registered on the fragment's subscriptions at the DATA
 * stage. The fragment's adapter and catalog item, and the holder's loading view, must be non-null.
 */
package app.catalog.ui

import app.loader.CategoryChildrenLoader
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment
import app.listing.CatalogListType
import io.reactivex.rxjava3.core.Flowable
import app.db2.DataAccess
import app.listing.CatalogItemKind
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap

class CatalogCategoryGridUpdater(
    private val fragment: CatalogCategoryGridFragment
) : (CatalogRecyclerHolder) -> Unit {
    override fun invoke(holder: CatalogRecyclerHolder) {
        val adapter = fragment.adapter!!
        // When the adapter declines, nothing runs and reloadPending keeps its current value.
        if (!adapter.shouldLoad()) {
            return
        }

        holder.loadingHolder!!.animateAlpha()
        // Cleared before the load is registered, so a reload requested after this point sets it
        // again.
        fragment.reloadPending = false

        // No parent category means the item is a catalog's top level. That sends the branches
        // below to getMainCategories, and it makes category!! in the last branches non-null.
        val isMainCategory = fragment.catalogItem!!.category == null
        val source = when (fragment.catalogItem!!.displayMode) {
            // Every mode makes the same three-way choice: a MAIN_CATEGORIES item type comes first,
            // then the top level of the catalog, then the children of the current category.
            CatalogListType.SPRINGBOARD -> {
                // Springboard sources go through the children loader before being handed to the grid
                if (fragment.catalogItem!!.itemType === CatalogItemKind.MAIN_CATEGORIES) {
                    val dao = DataAccess.getCategoryData()
                    // Each emitted value is mapped through a CategoryChildrenLoader sharing the
                    // same dao, and subscribeOn runs the query and mapping on the io scheduler.
                    // The other modes skip both steps.
                    FlowableMap(dao.observeAllCategories(), CategoryChildrenLoader(dao)).subscribeOn(Schedulers.io())
                } else if (isMainCategory) {
                    val dao = DataAccess.getCategoryData()
                    FlowableMap(dao.getMainCategories(fragment.catalogItem!!.catalog!!), CategoryChildrenLoader(dao))
                        .subscribeOn(Schedulers.io())
                } else {
                    val dao = DataAccess.getCategoryData()
                    FlowableMap(dao.observeChildren(fragment.catalogItem!!.category!!), CategoryChildrenLoader(dao))
                        .subscribeOn(Schedulers.io())
                }
            }

            CatalogListType.DIRECT_CHILDREN -> {
                if (fragment.catalogItem!!.itemType === CatalogItemKind.MAIN_CATEGORIES) {
                    DataAccess.getCategoryData().observeAllCategories()
                } else if (isMainCategory) {
                    DataAccess.getCategoryData().getMainCategories(fragment.catalogItem!!.catalog!!)
                } else {
                    DataAccess.getCategoryData().observeChildren(fragment.catalogItem!!.category!!)
                }
            }

            else -> {
                if (fragment.catalogItem!!.itemType === CatalogItemKind.MAIN_CATEGORIES) {
                    DataAccess.getCategoryData().observeAllCategories()
                } else if (isMainCategory) {
                    DataAccess.getCategoryData().getMainCategories(fragment.catalogItem!!.catalog!!)
                } else {
                    DataAccess.getCategoryData().observeChildren(fragment.catalogItem!!.category!!)
                }
            }
        }

        // The cast is unchecked. Each call gives the loader the chosen stream plus a new empty
        // list and set, so nothing is carried over from an earlier load.
        @Suppress("UNCHECKED_CAST")
        fragment.subscriptions.load(
            LoadStage.DATA,
            CategoryGridLoader(source as Flowable<Any>, ArrayList(), fragment, HashSet(), holder)
        )
    }
}
