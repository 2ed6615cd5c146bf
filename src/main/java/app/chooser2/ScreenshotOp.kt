/*
 * A stateless presenter task that opens the SCREENSHOT loading dialog.
 */
package app.chooser2

import app.configurator4.LoadingScreenState

/** Shows the screenshot's waiting dialog while the 3D view is placed for the picture. */
object ScreenshotOp : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val dialogs = presenter.dialogController
        // The dialog is first requested, with no extra argument, and is only shown in the next
        // step.
        dialogs.requestDialog(LoadingScreenState.SCREENSHOT, null)
        dialogs.showDialog(LoadingScreenState.SCREENSHOT)
    }
}
