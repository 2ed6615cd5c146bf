/*
 * Looks up the top banner's recap recycler through the owner and casts it to RecyclerView, passing
 * null through.
 */
package app.visualization

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R
import kotlin.jvm.internal.Lambda

class RecapRecyclerProvider(val owner: VisualizationTopBar) : Lambda<RecyclerView?>(0), Function0<RecyclerView?> by {
  owner.findView(R.id.fragment_visualization_top_banner_recap_recycler) as RecyclerView?
}
