/*
 * Appends trailing rows to a loaded children list and posts it to the adapter. A fullscreen
 * toolbar adds a row sized by the action-bar margin. A non-empty list also gets an optional price
 * note, an optional website-link row and a closing row sized by the navigation-buttons height.
 */
package app.catalog.ui

import adapteritems.ListItem
import app.catalog.ToolbarMode
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import com.talrerel.osmose.android.adapters.CategoryChildItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.Category
import java.net.URL
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.merged.TextHelpers

class CatalogChildrenViewUpdater(
	val fragment: CatalogCategoryChildFragment,
	val items: ArrayList<ListItem>,
	val showPriceNote: Ref.BooleanRef
) : (LoadingViewHolder) -> Unit {
	
	override operator fun invoke(holder: LoadingViewHolder) {
		// Taken before any row is added, so the fullscreen row does not count: an empty load still
		// hides the loading view at the end.
		val isEmpty = items.isEmpty()
		if (fragment.controller!!.toolbarMode === ToolbarMode.FULLSCREEN) {
			val activity = fragment.host as BaseActivity
			items.add(
				CategoryChildItem(
					fragment.mAdapter,
					false,
					activity.actionBarMarginPx,
					fragment.mAdapter.allowsSelection
				)
			)
		}
		if (!isEmpty) {
			// Example: three products with the flag set, a category URL and no fullscreen give six
			// rows: the three products, the note, the link and the closing row.
			if (showPriceNote.element) {
				val indicatedPriceNoteString = "* " +
					TextHelpers.stringOfView(holder, R.string.indicated_price)
				items.add(
					CategoryChildItem(
						fragment.mAdapter,
						indicatedPriceNoteString
					)
				)
			}
			val category: Category? = fragment.catalogItem.category
			if (category != null && category.hasUrl()) {
				val url = category.url()!!
				items.add(
					CategoryChildItem(
						fragment.mAdapter,
						TextHelpers.stringOfView(holder, R.string.more_products_on, URL(url).host),
						TextHelpers.stringOfView(holder, R.string.see_on_website)
							.uppercase(Locale.getDefault()),
						url
					)
				)
			}
			items.add(
				CategoryChildItem(
					fragment.mAdapter,
					true,
					holder.resources.getDimensionPixelOffset(R.dimen.navigation_buttons_height),
					fragment.mAdapter.allowsSelection
				)
			)
		}
		fragment.mAdapter.postItems(items)
		if (isEmpty) {
			holder.loadingHolder.hideDelayed()
		}
	}
}
