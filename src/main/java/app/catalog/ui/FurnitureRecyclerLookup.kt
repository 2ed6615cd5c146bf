/*
 * Looks up the furniture recycler view inside a loading view holder by its id and casts it. The
 * cast throws if the lookup yields anything but a RecyclerView.
 */
package app.catalog.ui

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R

class FurnitureRecyclerLookup(private val holder: LoadingViewHolder) : () -> RecyclerView {
    override fun invoke(): RecyclerView {
        return holder.findViewById(R.id.fragment_furniture_recycler) as RecyclerView
    }
}
