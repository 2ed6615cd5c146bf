/*
 * Switches the presenter to line-editor mode only when the current base capture has a photo to
 * display. If the photo is missing, it reports a NullPointerException to the app instead and stays
 * in the current mode. Without a base capture it does nothing.
 */
package app.capture2

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.core.ServiceLocator
import app.diagnostics.ErrorReport2
import app.chooser2.VisualizationPresenter

object LineEditorEntryAction : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerOp: VisualizationPresenter) {
        controllerOp.model.currentState.project.environment().
        currentBaseCapture()?.let { currentBaseCapture ->
            if (currentBaseCapture.photoToDisplay() != null) {
                controllerOp.changeMode(Mode3d.LINE_EDITOR)
            } else {
                ServiceLocator.getAppImplementation().onError(
                    ErrorReport2.fromThrowable(
                        NullPointerException(
                            "Capture photo is null",
                        ),
                    ).payload,
                )
            }
        }
    }
}
