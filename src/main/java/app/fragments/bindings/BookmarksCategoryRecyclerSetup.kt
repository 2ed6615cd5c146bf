/*
 * Wires up a bookmarks screen from a TripleLazyViewHolder. The action view becomes a catalog
 * button that reports clicks to the fragment's onHeaderClick. The title view becomes a vertical
 * grid recycler over the fragment's adapter. The toolbar is retitled only when the fragment was
 * opened from the drawer.
 */
package app.fragments.bindings

import androidx.recyclerview.widget.RecyclerView
import app.recycler.RecyclerConfigurator
import app.ui2.NavigationSource
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment
import com.talrerel.osmose.android.duvivier.R.dimen as DimensionResources
import com.talrerel.osmose.android.duvivier.R.string as StringResources

internal class BookmarksCategoryRecyclerSetup(
    private val fragment: BookmarksFragment,
    private val columnCount: Int,
) : (TripleLazyViewHolder) -> Unit {
    override fun invoke(holder: TripleLazyViewHolder) {
        holder.action.value.let {
            it.text = app.merged.TextHelpers.stringOf(holder.context, StringResources.catalog)
            it.setOnClickListener {
                fragment.onHeaderClick(holder)
            }
        }

        val itemMargin = holder.resources
            .getDimensionPixelOffset(DimensionResources.categorychild_recyclers_itemsmargin)

        holder.title.value.let {
            // The fragment's adapter must be set before this runs, or the double bang throws.
            val adapter = fragment.adapter!!
            val configurator = RecyclerConfigurator.createGridRecycler(it, adapter, RecyclerView.VERTICAL)
            configurator.setSpanCount(columnCount)
            configurator.addSpacing(itemMargin)
            // The margin used to space items also pads the recycler's left and right edges; top
            // and bottom stay at zero.
            it.setPadding(itemMargin, 0, itemMargin, 0)
            it.setHasFixedSize(true)
            // The holder's subtitle view is used as the grid's header.
            configurator.headerView = holder.subtitle.value
            // The configurator is kept in the fragment's cleanups list before it is attached.
            fragment.cleanups.add(configurator)
            configurator.attach()
        }

        if (fragment.openingMode === NavigationMode.DRAWER) {
            fragment.setToolbarTitle(fragment.getString(StringResources.favorite))
            fragment.applyBehavior(NavigationSource.BACK)
        }
    }
}
