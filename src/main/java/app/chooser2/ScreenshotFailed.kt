/*
 * A stateless presenter task that closes the SCREENSHOT loading dialog.
 */
package app.chooser2

import app.configurator4.LoadingScreenState

/** A failed screenshot closes its waiting dialog. */
object ScreenshotFailed : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        presenter.dialogController.dismiss(LoadingScreenState.SCREENSHOT)
    }
}
