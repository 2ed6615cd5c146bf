/*
 * Configures the category child fragment's grid recycler once its holder is ready. It picks a
 * column count, applies spacing and side padding, and sets the empty-view text from the item's
 * display mode. It then registers the recycler in the fragment's cleanups, attaches it and starts
 * an instant ALPHA_OUT animation on it.
 */
package app.catalog.ui

import app.catalog.ui.LoadingViewHolder as CatalogPresenterHolder
import android.view.View
import android.widget.TextView
import app.catalog.ToolbarMode
import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.TransitionType
import app.listing.CatalogListType
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import app.settings.CatalogController
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import com.talrerel.osmose.android.duvivier.R

class CatalogCategoryRecyclerSetup
    constructor(
        private val fragment: CatalogCategoryChildFragment,
        private val view: View,
    ) : (CatalogPresenterHolder) -> Unit {
        override fun invoke(holder: CatalogPresenterHolder) {
            val adapter = fragment.mAdapter
            val resources = holder.resources

            // compute number of columns
            val numColumns =
                if (adapter.hasExtendedCells || fragment.isSelectionAllowed) {
                    // Extended cells or allowed selection force a single column. Otherwise the
                    // column count comes from an integer resource picked by toolbar mode.
                    1
                } else {
                    val controller = fragment.controller as CatalogController
                    val toolbarMode = controller.toolbarMode
                    // Visualization mode in the catalog state overrides the toolbar mode with
                    // FULLSCREEN. The VISUALIZATION resource is therefore reached only when the
                    // toolbar mode itself is VISUALIZATION and visualization mode is off.
                    var type = if (controller.catalogState().visualizationMode) ToolbarMode.FULLSCREEN else toolbarMode
                    when (type) {
                        ToolbarMode.DRAWER -> resources.getInteger(R.integer.categorychild_recyclers_indrawer_columns)
                        ToolbarMode.VISUALIZATION -> resources.getInteger(R.integer.categorychild_recyclers_visualization_columns)
                        ToolbarMode.FULLSCREEN -> resources.getInteger(R.integer.categorychild_recyclers_columns)
                        else -> resources.getInteger(R.integer.categorychild_recyclers_columns)
                    }
                }
            val spacing = resources.getDimensionPixelOffset(R.dimen.categorychild_recyclers_itemsmargin)

            // create spacing recycler
            val recycler =
                RecyclerHelpers
                    .createGridRecycler(holder.recyclerView, adapter, androidx.recyclerview.widget.RecyclerView.VERTICAL)
            recycler.setSpanCount(numColumns)
            recycler.setDataListener(fragment)
            recycler.addSpacing(spacing)
            // The same pixel spacing serves as the gap between items and as the left and right
            // padding of the recycler. Top and bottom padding are zero.
            holder.recyclerView.setPadding(spacing, 0, spacing, 0)
            holder.recyclerView.setHasFixedSize(true)

            // configure empty view text
            val header = view.findViewById<TextView>(android.R.id.empty)
            val isSearch = fragment.catalogItem.displayMode == CatalogListType.SEARCH_RESULTS
            header.text =
                when {
                    fragment.catalogItem.displayMode === CatalogListType.BOOKMARKS -> resources.getString(R.string.sentence_empty_favorite)
                    // Bookmarks is tested first. For search results the text is the literal 0, a
                    // space and the results string. Any other mode uses the generic catalog_empty
                    // text.
                    isSearch -> "0 ${resources.getString(R.string.results)}"
                    else -> resources.getString(R.string.catalog_empty)
                }
            // add observers and animators
            recycler.headerView = header
            // The recycler is added to the fragment's cleanups and only then attached, after its
            // span count, data listener, spacing and header view are all set.
            fragment.cleanups.add(recycler)
            recycler.attach()

            // animate and show recycler
            AnimationFactory
                .createAnimation(holder.recyclerView, TransitionType.ALPHA_OUT)
                .apply { mode = AnimationMode.INSTANT }
                .start()
        }
    }
