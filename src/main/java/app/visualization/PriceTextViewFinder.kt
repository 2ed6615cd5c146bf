/*
 * Finds the top price TextView inside the top bar's current view on each call rather than caching
 * it.
 */
package app.visualization

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

/**
 * Getter for the top price text.
 */
internal class PriceTextViewFinder(private val topBar: VisualizationTopBar) :
    () -> TextView {

    override operator fun invoke(): TextView = topBar.getTopBarView().findViewById<TextView>(R.id.fragment_visualization_top_price)

}
