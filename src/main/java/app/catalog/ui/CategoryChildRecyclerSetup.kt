/*
 * Restores the child recycler's scroll position and passes a fade-in animator to the view holder.
 * It preselects the furniture of a configuration being replaced, then calls hideDelayed on the
 * loading holder.
 */
package app.catalog.ui

import app.catalog.ui.LoadingViewHolder as CatalogPresenterHolder
import app.listing.CatalogListType
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import com.talrerel.osmose.android.adapters.CategoryChildItem

class CategoryChildRecyclerSetup
    constructor(
        private val fragment: CatalogCategoryChildFragment,
    ) : (CatalogPresenterHolder) -> Unit {
        override fun invoke(holder: CatalogPresenterHolder) {
            val item = fragment.catalogItem
            val adapter = fragment.mAdapter
            val recycler = holder.recyclerView

            // restore the saved position once, then clear it
            val selected =
                when (item) {
                    // The saved position is read once and then set to null. A later run therefore
                    // scrolls with a null target unless CategoryChildItemBinder has stored a new
                    // position.
                    null -> null
                    else -> item
                        .position
                        .also { item.position = null }
                }
            RecyclerHelpers.scrollWhenReady(fragment, adapter, selected, RecyclerViewScrollTarget(recycler))
            fragment.viewHolder.update(RecyclerFadeInAnimator(recycler))

            // The flag is true only for the COLLECTION_FOR_REPLACEMENT display mode. Together with
            // a non-null configuration, it makes the action mode select that configuration's
            // furniture, wrapped in a CategoryChildItem.
            val isSearchMode = fragment.catalogItem.displayMode === CatalogListType.COLLECTION_FOR_REPLACEMENT
            val hasConfigurationSelected = fragment.catalogItem.configuration != null
            if (isSearchMode && hasConfigurationSelected) {
                val configurationToReplace = fragment.catalogItem.configuration!!
                val furniture = configurationToReplace.furniture(true)
                fragment.mActionMode.handleItemSelect(CategoryChildItem(fragment.mAdapter, furniture))
            }

            holder.loadingHolder.hideDelayed()
        }
    }
