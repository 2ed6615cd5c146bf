/*
 * Restores the first user capture of the project's environment to its original camera. When the
 * current mode displays a capture, it also queues that camera as a MaskCommand. The camera travels
 * in a ModelTransform: position in position, direction in scale, up vector in pivot and field of
 * view in angle.
 */
package app.capture2

import engine.CommandCallback
import furniture.model.ModelTransform
import app.command2.MaskCommand
import vector.Vector32 as Vector3
import app.chooser2.VisualizationPresenter

object CameraResetAction : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerOp: VisualizationPresenter) {
        val state = controllerOp.model
        // Nothing happens when first() yields null. Otherwise the reset always runs, and the
        // command is only queued in a capture-display mode.
        state.currentState.project.environment().
        userCaptures().first()?.let { capture ->
            capture.resetToOriginalCamera()
            if (state.mode.displayCapture()) {
                val transform = ModelTransform()
                capture.cameraPosition.let {
                    transform.position = Vector3(
                        it.dx,
                        it.dy,
                        it.dz,
                    )
                }
                // Direction goes into scale and the up vector into pivot, so here these fields do
                // not mean what their names say.
                capture.cameraDirection.let {
                    transform.scale = Vector3(
                        it.dx,
                        it.dy,
                        it.dz,
                    )
                }
                capture.cameraUp.let {
                    transform.pivot = Vector3(
                        it.dx,
                        it.dy,
                        it.dz,
                    )
                }
                transform.angle = capture.fov
                val callback = CommandCallback(2)
                val command = MaskCommand(0, 0)
                command.payload = transform
                command.errorHandler = null
                command.subscription = callback
                command.enqueue()
            }
        }
    }
}
