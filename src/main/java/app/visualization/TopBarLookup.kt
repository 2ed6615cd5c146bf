/*
 * Supplies the top bar view by id and serves as VisualizationTopBar's lazy initializer.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class TopBarLookup(private val owner: VisualizationTopBar) :
    () -> View {
  override fun invoke(): View = owner.findViewById<View>(R.id.fragment_visualization_topbar)
}
