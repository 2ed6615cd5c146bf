/*
 * Each call looks the title layout up again from the current top bar view, so it is never cached.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Finds the title layout inside the top bar view on each call.
 */
class TopTitleLayoutLookup(
    private val holder: VisualizationTopBar
) : () -> View {
    override fun invoke(): View =
        VisualizationTopBar.getTopBarView(holder).findViewById(R.id.fragment_visualization_top_title_layout)
}
