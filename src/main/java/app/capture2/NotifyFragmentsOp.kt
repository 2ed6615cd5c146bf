/*
 * Shows or hides the capture control in every navigation host fragment of the presenter, based on
 * the controller's state.
 */
package app.capture2

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import app.visualization.ProjectCaptureVisibility
import app.chooser2.VisualizationPresenter

class NotifyFragmentsOp(private val controller: CaptureController2) : (VisualizationPresenter) -> Unit {
    override fun invoke(op: VisualizationPresenter) {
        // True only when no capture is pending and tracking is active; WAITING_FOR_RESULT with
        // tracking on gives false.
        val working = controller.captureState === CaptureState.NO_CURRENT_CAPTURE && controller.trackingActive
        for (listener in op.listenerRegistry.navigationHosts) {
            // Each host must be a VisualizationMainFragment, or the cast throws.
            val fragment = listener as VisualizationMainFragment
            fragment.runChildOperation(operation = ProjectCaptureVisibility(working))
        }
    }
}
