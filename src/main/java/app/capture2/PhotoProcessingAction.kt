/*
 * Starts background processing of the controller's working photo. It first shows the processing
 * loading screen, then hands a CapturePhotoTask to the presenter's source as native processing.
 * The output path is derived from the capture's original photo, or from the working file's path
 * when neither exists.
 */
package app.capture2

import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import app.configurator4.LoadingScreenState
import app.configurator.ConfigurationRequest
import app.chooser2.VisualizationPresenter
import java.io.File

class PhotoProcessingAction(
    controller: CaptureController,
) : (VisualizationPresenter) -> Unit {
    private val handler: CaptureHandler = controller

    override fun invoke(controllerOp: VisualizationPresenter) {
        // With no working file it returns before any dialog is shown.
        val photoFile: File = handler.getFile() ?: return
        val tempPath = photoFile.absolutePath
        val output = BaseCapture.temporaryCapturePath(
            handler.capture?.originalPhoto ?: tempPath,
        )
        controllerOp.dialogController.requestDialog(
            LoadingScreenState.PROCESSING,
            null,
        )
        (controllerOp.source as ConfigurationRequest).execute(
            ProcessingType.NATIVE_PROCESSING,
            CapturePhotoTask(
                handler,
                tempPath,
                output,
                controllerOp,
            ),
        )
    }
}
