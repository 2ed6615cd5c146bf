package app.configurator4

import app.configurator4.LoadingDialogQueue as DialogController
import app.callback.ModeCallback
import app.chooser2.VisualizationPresenter
import app.core.AppController
import app.files.ControllerBase

/**
 * Shows the loading dialog only when no script is active and the dialog of this state is not
 * active yet.
 */
internal class RegisterCacheEntry(
    private val controllerRef: DialogController,
    private val configState: LoadingScreenState,
    private val analyticsListener: ModeCallback?,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(ctrl: VisualizationPresenter) {
        if (ctrl.scriptRunner.activeScript != null) return
        if (!controllerRef.hasActiveDialogs(configState)) return

        // The show is registered before the dialog is displayed and added to the active list.
        controllerRef.registerShow(configState)

        val view = AppController.getAppImplementation() as ControllerBase

        // The result of this call is not used.
        controllerRef.isFlagEnabled()

        view.showDialog(configState, analyticsListener)
        controllerRef.getActiveDialogs().add(configState)
    }
}
