/*
 * Handles an RxJava error according to a fixed kind code given at construction.
 */
package callbacks

import app.diagnostics.ErrorReport
import app.diagnostics.ReportMode
import io.reactivex.rxjava3.functions.Consumer

/**
 * Callbacks that capture nothing, told apart by [kind]: 1 (a capture save) and 3 (a project
 * update) report the error silently.
 */
class SimpleCallback(val kind: Int) : Consumer<Throwable> {
    /**
     * An unsupported kind fails only when an error arrives, not at construction: for example, kind
     * 2 throws IllegalStateException naming 2.
     */
    override fun accept(value: Throwable) {
        when (kind) {
            1, 3 -> ErrorReport(ReportMode.SILENT, value).reportError()
            else -> throw IllegalStateException("Unknown callback kind $kind")
        }
    }
}
