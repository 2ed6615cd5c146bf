/*
 * Finishes setting up the main visualization screen once its controller is ready. Saved state is
 * restored without animation, and CameraFragmentAttacher runs when the primary model is in
 * WHITEPAGE_CAMERA mode, EditorController otherwise. Any block the fragment queued before setup is
 * then run and cleared. Finally the four buttons get VisualizationClickListener instances with
 * separate indices, and delayed work is posted using the platform's long animation time.
 */
package app.visualization

import android.os.Bundle
import android.view.View

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.core.ServiceLocator
import app.launch.AnimationMode
import app.visualization.RemoveCameraFragmentAction as EditorController

class VisualizationViewSetup(
    private val bundle: Bundle?,
    private val  v :  View, private val fragment: VisualizationMainFragment
) : (VisualizationController) -> Unit {

    override operator fun invoke (controller: VisualizationController) {
        val mode = AnimationMode.INSTANT
        // With AnimationMode.INSTANT, the restored state appears without a transition.
        fragment.restoreState(bundle, mode)
        if (ServiceLocator.getPrimaryModel()
                      .model
                      .mode === Mode3d.WHITEPAGE_CAMERA
        ) {
             fragment.runChildOperation(operation = CameraFragmentAttacher)
        } else {
           fragment.runChildOperation(operation = EditorController)
        }

        // Pending call
        @Suppress("UNCHECKED_CAST")
        fragment.pendingBlock?.invoke(controller)
        // The block is cleared after it runs, so a queued block runs at most once.
        fragment.pendingBlock = null

        // The screen's buttons: the tutorial's touch intercept, help, settings and chat.
        controller.touchInterceptView.setOnClickListener(VisualizationClickListener(fragment, 0))
        controller.helpButton.setOnClickListener(VisualizationClickListener(fragment, 1))
        controller.settingsButton.setOnClickListener(VisualizationClickListener(fragment, 2))
        controller.chatButton.setOnClickListener(VisualizationClickListener(fragment, 3))

        // The delay is the platform's config_longAnimTime integer, used as milliseconds for
        // postDelayed.
        v.postDelayed(androidx.constraintlayout.motion.widget.a_2(bundle,  fragment, 21),
            controller.resources.getInteger(android.R.integer.config_longAnimTime)
                .toLong())
    }
}
