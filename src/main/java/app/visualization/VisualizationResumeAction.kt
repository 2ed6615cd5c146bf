/*
 * Resumes the visualization screen. It clears the fragment's pending restore, shows the top bar
 * for the given animation mode, switches the button states to the primary model's current mode,
 * and then refreshes the toolbar. The otherwise callback is never called.
 */
package app.visualization

import app.core.ServiceLocator
import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

/**
 * Restores the screen on its views: the pending restore is taken, the top bar shows for the
 * current mode with the given animation, its buttons switch to the mode, and the toolbar follows
 * the toolbox.
 */
class VisualizationResumeAction(
    private val fragment: VisualizationMainFragment,
    private val animationMode: AnimationMode,
) : (VisualizationController, () -> Unit) -> Unit {
    override fun invoke(controller: VisualizationController, otherwise: () -> Unit) {
        val pending = VisualizationMainFragment.getPendingRestore(fragment)
        // Both halves of the pending restore are cleared, so a later resume does not restore the
        // same state again.
        pending.first = false
        pending.second = null
        controller.topBar.updateTopBarVisibility(animationMode, true)
        // The last argument is true only when the controller is not using the bottom menu layout.
        controller.buttonStates.switchMode(
            controller.buttonContainer,
            ServiceLocator.getPrimaryModel().model.mode,
            !controller.isBottomMenuUi,
        )
        fragment.refreshToolbar()
    }
}
