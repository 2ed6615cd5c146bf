/*
 * Looks up the monthly price text view inside the top bar's view; the result is null when that
 * view lacks it.
 */
package app.visualization

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class FindMonthlyPriceAction(
    val owner: VisualizationTopBar,
) : () -> TextView? {
    override fun invoke(): TextView? = owner.getTopBarView().findViewById(R.id.fragment_visualization_top_monthly_price)
}
