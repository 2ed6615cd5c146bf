package app.capture2

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.chooser2.VisualizationPresenter

/**
 * Capture start handler
 * @param owner the CaptureController2 owner
 */
class CaptureStartHandler(
    private val owner: CaptureController2,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerOp: VisualizationPresenter) {
        // Resets the capture and exports lines before reapplying the eraser and resetting capture
        // state.
        owner.resetCapture()
        owner
            .lineEditor
            .controllerOp(ExportLinesAction)
        val captureController = owner.captureHolder
        captureController.controllerOp(
            EraserModeCheck(
                captureController,
            ),
        )
        owner.captureState = CaptureState.NO_CURRENT_CAPTURE
        owner.isCapturing = false

        // Only in AR mode is the controller enabled (its capture results accepted, its button
        // following the tracking); other modes leave it disabled.
        if (controllerOp.model.mode == Mode3d.AR) {
            owner.disabled = false
            owner.startArCapture()
        } else {
            owner.disabled = true
        }
    }
}
