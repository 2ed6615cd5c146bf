/*
 * Passes the controller's capture to CaptureHandler.applyEraser, but only while the presenter is
 * in eraser mode. In any other mode, invoking it does nothing.
 */
package app.capture2

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.chooser2.VisualizationPresenter

class EraserModeCheck(
    controller: CaptureController,
) : (VisualizationPresenter) -> Unit {
    private val handler: CaptureHandler = controller

    override fun invoke(controllerOp: VisualizationPresenter) {
        val mode = controllerOp.model.mode
        if (mode == Mode3d.ERASER) {
            CaptureHandler.applyEraser(handler, controllerOp)
        }
    }
}
