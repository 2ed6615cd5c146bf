/*
 * Prepares the description list: a caching linear layout, the fragment adapter, a scroll listener
 * for the header photo and a zero starting photo offset.
 */
package datasheet.ui

import app.recycler.RecyclerConfigurator as RecyclerHelpers
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import com.talrerel.osmose.android.util.recycler.LayoutManagerCachingLinear

internal class DatasheetRecyclerSetup(
    private val fragment: DatasheetFragment,
) : (DescriptionViewHolder) -> Unit {
    override fun invoke(holder: DescriptionViewHolder) {
        holder.recycler.apply {
            // fragment.adapter must be set beforehand or the !! throws.
            val helper = RecyclerHelpers.applyLinearLayout(
                LayoutManagerCachingLinear(context), this, fragment.adapter!!,
            )
            fragment.cleanups += helper
            helper.attach()

            // Each invocation adds another listener, so calling this twice doubles the scroll
            // handling.
            holder.recycler.addOnScrollListener(DatasheetScrollListener(fragment))

            // Initial scroll offset
            holder.scrollPhoto(0)
        }
    }
}
