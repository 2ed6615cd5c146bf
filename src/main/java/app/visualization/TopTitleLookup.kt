/*
 * Each call looks the title text view up again from the current top bar view, so it is never
 * cached.
 */
package app.visualization

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

/**
 * Finds the title text inside the top bar view on each call.
 */
class TopTitleLookup(
    private val holder: VisualizationTopBar
) : () -> TextView {
    override fun invoke(): TextView =
        VisualizationTopBar.getTopBarView(holder).findViewById(R.id.fragment_visualization_top_title)
}
