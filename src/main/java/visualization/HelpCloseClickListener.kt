/*
 * Any click calls showStep with null for the held fragment, whatever view was clicked. So every
 * instance behaves the same, whatever kind it was given.
 */
package visualization

import android.view.View
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

/** The help step's close button (kind 0): the step help is cleared. */
class HelpCloseClickListener(private val fragment: VisualizationMainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        VisualizationMainFragment.showStep(fragment, null)
    }
}
