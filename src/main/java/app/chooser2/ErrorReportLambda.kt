package app.chooser2

import app.core.ServiceLocator
import app.diagnostics.DebugLogs

/**
 * Reports a screenshot failure and forwards it to the screenshot controller.
 */
class ErrorReportLambda(val editorController: ScreenshotController
) : (Throwable) -> Unit {

    /**
     * The error is logged silently first, then passed to the controller as a cause report.
     */
    override fun invoke(cause: Throwable) {
        ServiceLocator.getAppImplementation()
                .onError(DebugLogs.silentError(cause).error)
        editorController.post(CauseReporter(cause))
    }
}
