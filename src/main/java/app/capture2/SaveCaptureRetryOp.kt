/*
 * Retries saving the capture: shows the SAVING loading screen and enqueues an editor command,
 * without subscription or error handler.
 */
package app.capture2

import app.command.Command
import app.command2.EditorCommand
import app.configurator4.LoadingScreenState
import app.chooser2.VisualizationPresenter

object SaveCaptureRetryOp : (VisualizationPresenter) -> Unit {
    override fun invoke(op: VisualizationPresenter) = with(op.dialogController) {
        // Any open dialog makes this retry a no-op.
        if (!hasActiveDialogs()) {
            requestDialog(LoadingScreenState.SAVING, null)
            val command: Command = EditorCommand(7)
            command.subscription = null
            command.errorHandler = null
            command.enqueue()
        }
    }
}
