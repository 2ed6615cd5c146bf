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
        CaptureController2.resetCapture(owner)
        CaptureController2
            .lineEditorController(owner)
            .controllerOp(ExportLinesAction)
        val captureController = CaptureController2.captureController(owner)
        captureController.controllerOp(
            EraserModeCheck(
                captureController,
            ),
        )
        CaptureController2.setCaptureState(owner, CaptureState.NO_CURRENT_CAPTURE)
        CaptureController2.setCapturing(owner, false)

        // In AR mode controls stay disabled while AR capture starts; otherwise they are enabled
        // immediately.
        if (controllerOp.model.mode == Mode3d.AR) {
            CaptureController2.setCaptureControlsEnabled(owner, false)
            CaptureController2.startArCapture(owner)
        } else {
            CaptureController2.setCaptureControlsEnabled(owner, true)
        }
    }
}
