/*
 * A presenter task that runs once capture has started and closes the SCREENSHOT loading dialog.
 */
package app.chooser2

import app.configurator4.LoadingScreenState

/**
 * The 3D view is placed and the screen is captured outside the renderer: the waiting dialog is
 * closed first so it is not in the picture.
 */
class ScreenshotStarted(@JvmField val controller: ScreenshotController) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        // Uses the same SCREENSHOT state that ScreenshotOp opened the dialog with.
        presenter.dialogController.dismiss(LoadingScreenState.SCREENSHOT)
    }
}
