/*
 * Applies the toolbar manager's content visibility from the toolbox state. It passes true only
 * when no toolbox is active and the fragment's event listener is not shown; when the listener is
 * shown, false is passed whatever the toolbox state. If the activity has no toolbar manager,
 * nothing happens.
 */
package app.visualization

import app.configurator5.ToolboxMode
import app.core.ServiceLocator
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class ToolboxVisibilityAction(
        private val fragment: VisualizationMainFragment
) : (VisualizationController) -> Unit {

    override fun invoke(controller: VisualizationController) {
        val isNoToolbox = ServiceLocator.primaryModel.toolbox.currentToolbox == ToolboxMode.NO_TOOLBOX
        val hideToolbox = if (fragment.eventListener.shown) false else isNoToolbox
        BaseActivity.getToolbarManager(fragment.activityInterface as BaseActivity)?.applyContentVisibility(
                hideToolbox
        )
    }
}
