/*
 * Decides whether a refresh request must reload the category-children list and, if so, starts the
 * load. It picks a filter from the toolbar mode and a source from the item's display mode. It then
 * hands a new items list and price-note flag to a CatalogChildrenLoader registered at
 * LoadStage.DATA. A bookmarks refresh separately redraws the rows already in the adapter.
 */
package app.catalog.ui

import adapteritems.ListItem
import app.listing.CatalogListType
import app.catalog.ToolbarMode
import app.loader.DisplayableFilter
import app.core.ToolboxSection
import com.talrerel.osmose.android.activities.BaseActivity
import app.ui2.shouldRefresh
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Flowable

class CatalogChildrenRefresher(
	val types: Array<out ToolboxSection>,
	val fragment: CatalogCategoryChildFragment,
) : (LoadingViewHolder) -> Unit {
	
	override operator fun invoke(holder: LoadingViewHolder) {
		var askRefreshCategoryChildren = shouldRefresh(
			ToolboxSection.CATEGORY_CHILDREN,
			refreshables = *types
		)
		// When the caller named no sections, a positive answer holds only if the adapter is still
		// empty, so an unspecific refresh does not reload a populated list.
		if (askRefreshCategoryChildren && types.isEmpty()) {
			askRefreshCategoryChildren = fragment.mAdapter.isEmpty
		}
		if (askRefreshCategoryChildren) {
			holder.loadingHolder.animateAlpha()
			// Visualization mode loads only displayable children, and every other toolbar mode
			// loads all of them.
			val displayableFilter: DisplayableFilter =
				if (fragment.controller!!.toolbarMode === ToolbarMode.VISUALIZATION) {
					DisplayableFilter.ONLY_DISPLAYABLE
				} else {
					DisplayableFilter.ALL
				}
			val displayMode = fragment.catalogItem.displayMode
			// DIRECT_CHILDREN and any unlisted display mode both use loadServerCaptureChildren.
			// BOOKMARKS ignores the filter.
			val source: Flowable<Any> = when (displayMode) {
				CatalogListType.ALL_CHILDREN ->
					CatalogCategoryChildFragment.loadCategoryChildren(fragment, displayableFilter)
				CatalogListType.DIRECT_CHILDREN ->
					CatalogCategoryChildFragment.loadServerCaptureChildren(fragment, displayableFilter)
				CatalogListType.COLLECTION,
				CatalogListType.COLLECTION_FOR_REPLACEMENT ->
					CatalogCategoryChildFragment.loadCollectionChildren(fragment, displayableFilter)
				CatalogListType.SEARCH_RESULTS ->
					CatalogCategoryChildFragment.searchCategoryChildren(fragment, displayableFilter)
				CatalogListType.BOOKMARKS ->
					CatalogCategoryChildFragment.loadAllCategoryChildren(fragment)
				else ->
					CatalogCategoryChildFragment.loadServerCaptureChildren(fragment, displayableFilter)
			}
			// A new list and flag for each refresh, so one load's results are not appended to
			// another's.
			val items: ArrayList<ListItem> = ArrayList()
			val showPriceNote = Ref.BooleanRef()
			fragment.subscriptions.load(
				LoadStage.DATA,
				CatalogChildrenLoader(
					source,
					items,
					fragment,
					showPriceNote,
					holder
				)
			)
		}
		if (shouldRefresh(ToolboxSection.BOOKMARKS, refreshables = *types)) {
			fragment.mAdapter.notifyAllChanged()
		}
	}
}
