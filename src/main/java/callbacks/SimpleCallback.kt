package callbacks

import app.diagnostics.ErrorReport
import app.diagnostics.ReportMode
import io.reactivex.rxjava3.functions.Consumer

/**
 * Callbacks that capture nothing, told apart by [kind]: 3 reports a project update's error
 * silently.
 */
class SimpleCallback(val kind: Int) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        when (kind) {
            3 -> ErrorReport(ReportMode.SILENT, value).reportError()
            else -> throw IllegalStateException("Unknown callback kind $kind")
        }
    }
}
