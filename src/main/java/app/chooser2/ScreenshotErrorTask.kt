/*
 * A presenter task that carries a screenshot error to ScreenshotController.onScreenshotError.
 */
package app.chooser2

/** Reports a failed screenshot stream on the controller (see [ScreenshotController.onScreenshotError]). */
class ScreenshotErrorTask(
    @JvmField val controller: ScreenshotController,
    @JvmField val error: Throwable,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        // The controller and the error both come from construction.
        ScreenshotController.onScreenshotError(controller, error)
    }
}
