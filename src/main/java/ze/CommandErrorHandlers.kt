package ze

import app.command.ErrorListener
import app.core.ServiceLocator
import app.diagnostics.DebugLogs

/**
 * The error handler that the toolbox's mode switches give their editor commands, under the name
 * they call: kind 6 when hiding the configuration POIs fails, kind 7 when hiding the info POIs
 * fails. Both report the exception as a silent error.
 */
fun f_2(kind: Int): ErrorListener = ErrorListener { e ->
    ServiceLocator.getAppImplementation().report(DebugLogs.silentError(e).error)
}
