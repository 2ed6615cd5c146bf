/*
 * Saves the capture: shows the SAVING loading screen, then enqueues an editor command with no
 * subscription and no error handler.
 */
package app.capture2

import app.command.Command
import app.command2.EditorCommand
import app.configurator4.LoadingScreenState
import app.chooser2.VisualizationPresenter

object SaveCaptureOp : (VisualizationPresenter) -> Unit {
    override fun invoke(op: VisualizationPresenter) = with(op.dialogController) {
        // While a dialog is open, the request is dropped rather than queued.
        if (!hasActiveDialogs()) {
            requestDialog(LoadingScreenState.SAVING, null)
            val command: Command = EditorCommand(5)
            command.subscription = null
            command.errorHandler = null
            command.enqueue()
        }
    }
}
