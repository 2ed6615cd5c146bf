/*
 * Finds the monthly price LinearLayout inside the top bar's current view on each call, without
 * caching the result.
 */
package app.visualization

import android.widget.LinearLayout
import com.talrerel.osmose.android.duvivier.R

/**
 * Getter for the monthly price layout.
 */
class MonthlyPriceLayoutFinder(private val topBar: VisualizationTopBar) :
    () -> LinearLayout {

    override operator fun invoke(): LinearLayout = topBar.getTopBarView().findViewById<LinearLayout>(R.id.fragment_visualization_top_monthly_price_layout)

}
