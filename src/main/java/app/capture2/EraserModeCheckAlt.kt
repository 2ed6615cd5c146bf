package app.capture2

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.chooser2.VisualizationPresenter

/**
 * Check if current mode is eraser mode, and if yes, subject the current
 * capture to eraser
 */
class EraserModeCheckAlt(
    controller: CaptureController,
) : (VisualizationPresenter) -> Unit {
    private val handler: CaptureHandler = controller

    /**
     * The mode is read at invocation time, so a mode change before this runs skips the eraser.
     */
    override fun invoke(controllerOp: VisualizationPresenter) {
        val mode = controllerOp.model.mode
        if (mode == Mode3d.ERASER) {
            CaptureHandler.applyEraser(handler, controllerOp)
        }
    }
}
