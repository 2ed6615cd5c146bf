/*
 * Sets up the home slide grid's recycler when the grid view is ready. It fixes the recycler's size
 * and builds a vertical grid helper bound to the fragment's grid adapter. It then sets the column
 * count, item spacing, the data listener and the empty view as header. The helper joins the
 * fragment's cleanups list before it is attached.
 */
package app.core.filter

import androidx.recyclerview.widget.RecyclerView
import app.core.filter.SecondaryHomepageHolder as HomeSlideGridView
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import com.talrerel.osmose.android.activities.fragments.home.HomeSlideGridFragment
import com.talrerel.osmose.android.duvivier.R

class HomeSlideGridConfigurer(private val fragment: HomeSlideGridFragment) :
    (HomeSlideGridView) -> Unit {

    override fun invoke(gridView: HomeSlideGridView) {
        gridView.recycler.value.setHasFixedSize(true)
        // The !! throws if the fragment's grid adapter is still null, so the adapter must exist
        // before this runs.
        val recyclerConfigurator = RecyclerHelpers.createGridRecycler(
            gridView.recycler.value, fragment.gridAdapter!!, RecyclerView.VERTICAL
        )
        // Two columns in landscape and one column otherwise.
        recyclerConfigurator.setSpanCount(if (gridView.isLandscape) 2 else 1)
        recyclerConfigurator.addSpacing(
            gridView.resources.getDimensionPixelOffset(R.dimen.homeslides_recyclers_itemsmargin)
        )
        recyclerConfigurator.setDataListener(fragment)
        recyclerConfigurator.headerView = gridView.emptyView.value
        fragment.cleanups.add(recyclerConfigurator)
        recyclerConfigurator.attach()
    }
}
