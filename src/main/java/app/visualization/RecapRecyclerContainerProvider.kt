/*
 * Returns the top banner's recap recycler container through the owner, or null when findView finds
 * none.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R
import kotlin.jvm.internal.Lambda

class RecapRecyclerContainerProvider(val owner: VisualizationTopBar) : Lambda<View?>(0), Function0<View?> by {
  owner.findView(R.id.fragment_visualization_top_banner_recap_recycler_container)
}
