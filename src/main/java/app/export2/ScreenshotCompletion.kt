/*
 * Callback run with the presenter after each screenshot arrives; it does nothing once the runner
 * has stopped.
 */
package app.export2

import app.chooser2.VisualizationPresenter

/**
 * Goes on with the script once its screenshot has arrived: the next camera of the batch is shot,
 * and once every camera is done (back to the first) the configuration is cleared and the next one
 * loaded.
 */
class ScreenshotCompletion(private val controller: ScriptRunner2) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        if (!ScriptRunner2.isActive(controller)) {
            return
        }
        val batch = controller.batchScript?.currentBatch
        // A non-zero camera index means the batch still has cameras to shoot, so onLoadSucceeded
        // shoots again; index 0 or no batch means this configuration is done.
        if (batch != null && batch.cameraIndex != 0) {
            ScriptRunner2.onLoadSucceeded(controller, presenter)
        } else {
            ScriptRunner2.runClear(controller, presenter)
        }
    }
}
