/*
 * Reports any throwable to the app implementation's onError as silent error.
 */
package app.core

import app.diagnostics.DebugLogs

val errorReporter: (Throwable) -> Unit = {
    AppController.getAppImplementation().onError(DebugLogs.silentError(it).report)
}
