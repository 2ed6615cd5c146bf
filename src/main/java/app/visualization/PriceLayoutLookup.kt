/*
 * Finds the price layout within the top bar view only, searching again at every call, and returns
 * null if there is no such child.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class PriceLayoutLookup(
    private val holder: VisualizationTopBar
) : () -> Any? {
    override fun invoke(): Any? {
        return VisualizationTopBar.getTopBarView(holder).findViewById<View>(
            R.id.fragment_visualization_top_price_layout
        )
    }
}
