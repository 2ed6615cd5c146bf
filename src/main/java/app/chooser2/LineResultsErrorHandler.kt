/*
 * Passes the bare cause to DebugLogs, with no localized message, and shows what comes back through
 * the controller.
 */
package app.chooser2

import app.diagnostics.DebugLogs
import app.files.ControllerBase

/**
 * Shows the user that the lines drawn in the line editor could not be saved.
 */
class LineResultsErrorHandler(private val controller: ControllerBase) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        controller.showError(DebugLogs.displayedError(cause).error)
    }
}
