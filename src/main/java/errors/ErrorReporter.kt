/*
 * A default method wraps the throwable as a silent debug report and hands that report to onError.
 */
package errors

import app.diagnostics.DebugLogs
import app.diagnostics.ErrorListener

/**
 * The app's error sink: receives error reports, and reports a caught exception silently.
 */
interface ErrorReporter : ErrorListener {
    fun report(e: Throwable) {
        onError(DebugLogs.silentError(e).report)
    }
}
