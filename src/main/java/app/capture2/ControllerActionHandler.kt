package app.capture2

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import app.events2.AnalyticsEvent
import app.chooser2.VisualizationPresenter

/**
 * Applies the capture controller's response to an [AnalyticsEvent] on the visualization presenter.
 *
 * @param event the event to respond to
 * @param controller the capture controller the operations are run on
 */
class ControllerActionHandler(
    private val event: AnalyticsEvent,
    private val controller: CaptureController,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerOp: VisualizationPresenter) {
        // Branches on the event's ordinal, so reordering AnalyticsEvent constants changes which
        // branch runs; other ordinals do nothing.
        when (event.ordinal) {
            21 -> {
                controllerOp.changeMode(Mode3d.ERASER)
                val currentBaseCapture: BaseCapture? = controllerOp.model
                    .currentState
                    .project
                    .environment()
                    .currentBaseCapture()
                // With no current base capture, the mode still switches to eraser but nothing is
                // backed up or processed.
                currentBaseCapture?.let {
                    controller.reset()
                    // Backup the non-erased capture
                    controller.capture = it.copy()
                    controller.controllerOp(EraserModeCheckAlt(controller))
                }
            }
            22 -> {
                controller.controllerOp(PhotoProcessingAction(controller))
            }
            // Leaves the eraser for the capture's own mode, then drops the edits.
            23 -> {
                controller.controllerOp(GetCurrent3dModeOp(controller))
                controller.reset()
                controller.applyEraserMode(controllerOp)
            }
            24 -> {
                // Goes back to the original photo: the working file is dropped and the original shown.
                controller.fromOriginal = true
                controller.file?.delete()
                controller.file = null
                controller.applyEraserMode(controllerOp)
            }
            25 -> {
                controller.save(controllerOp)
            }
            else -> {}
        }
    }
}
