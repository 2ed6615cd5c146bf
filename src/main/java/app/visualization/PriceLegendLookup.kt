/*
 * Finds the price legend TextView within the top bar view at every call; nothing is cast, so a
 * missing legend comes back as null.
 */
package app.visualization

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class PriceLegendLookup(
    private val holder: VisualizationTopBar
) : () -> Any? {

    override fun invoke(): Any? {
        return VisualizationTopBar.getTopBarView(holder)
            .findViewById<TextView>(
                R.id.fragment_visualization_top_price_legend
            )
    }
}
