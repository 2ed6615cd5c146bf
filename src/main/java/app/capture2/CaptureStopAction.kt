/*
 * Dismisses the capture loading screen through the presenter's dialog controller, the same step
 * CaptureResetAction performs.
 */
package app.capture2

import app.chooser2.VisualizationPresenter
import app.configurator4.LoadingScreenState

object CaptureStopAction : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerOp: VisualizationPresenter) {
        controllerOp.dialogController.dismiss(LoadingScreenState.CAPTURE)
    }
}
