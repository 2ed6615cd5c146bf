/*
 * Passes the presenter to the capture holder's applyEraserMode, with no other work.
 */
package app.capture2

import app.chooser2.VisualizationPresenter

class ApplyStateOp(private val captureHolder: CaptureController) : (VisualizationPresenter) -> Unit {
    override fun invoke(op: VisualizationPresenter) {
        captureHolder.applyEraserMode(op)
    }
}
