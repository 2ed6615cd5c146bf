/*
 * Reruns each tool fragment's refresh through FragmentRefreshAction.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.fragments.bindings.FragmentRefreshAction
import com.talrerel.osmose.android.activities.fragments.BaseFragment

/**
 * Refreshes the visualization's tool fragments once the home data has loaded: each reruns its
 * first-start logic.
 */
object FragmentRefresh : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(controller: VisualizationController, fm: FragmentManager) {
        // Only the manager's direct fragments are visited, and fragments that are not BaseFragment
        // are skipped, so nested child fragments are not reached.
        for (fragment in fm.fragments) {
            if (fragment is BaseFragment<*>) {
                FragmentRefreshAction(fragment).invoke()
            }
        }
    }
}
