/*
 * A function object that, given a visualization controller, removes it as a listener from the
 * fragment's activity, which must be a BaseActivity.
 */
package app.visualization

import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class ActivityRefreshAction(
        private val fragment: VisualizationMainFragment
) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        (fragment.activityInterface as BaseActivity).removeListener(controller)
    }
}
