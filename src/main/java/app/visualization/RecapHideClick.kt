/*
 * Click handler that ignores the clicked view and switches the given recap to its details.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap

class RecapHideClick(
    private val recap: ToolRecap
) : (View) -> Unit {

    override fun invoke(view: View) {
        ToolRecap.showDetails(recap)
    }
}
