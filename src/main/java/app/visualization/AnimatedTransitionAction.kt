/*
 * Reacts to a 3D mode change on the visualization screen, reading the current mode from the
 * primary model.
 */
package app.visualization

import app.core.ServiceLocator
import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

/**
 * The 3D mode changed: the camera child follows the mode (added in the white page camera mode,
 * removed otherwise), the top bar shows or hides for the new mode, animated, and the buttons switch
 * to the mode.
 */
class AnimatedTransitionAction(private val fragment: VisualizationMainFragment) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        // An identity comparison is enough here because enum constants are singletons.
        if (ServiceLocator.getPrimaryModel().model.mode === Mode3d.WHITEPAGE_CAMERA) {
            // The tag check keeps a repeated mode event from adding a second camera fragment.
            if (fragment.childFragmentManager.findFragmentByTag("camera_fragment_tag") == null) {
                fragment.runChildOperation(operation = CameraFragmentAttacher)
            }
        } else {
            // Removal runs for every mode other than the camera mode, even when no camera fragment
            // is attached.
            fragment.runChildOperation(operation = RemoveCameraFragmentAction)
        }
        controller.topBar.updateTopBarVisibility(AnimationMode.ANIMATE, true)
        controller.buttonStates.switchMode(
            controller.buttonContainer,
            ServiceLocator.getPrimaryModel().model.mode,
            !controller.isBottomMenuUi,
        )
        // The toolbar is refreshed last, after the buttons have switched to the new mode.
        fragment.refreshToolbar()
    }
}
