/*
 * Casts its argument to ErrorReport and calls reportError; a null argument does nothing.
 */
package launch

import app.diagnostics.ErrorReport

/** At app start, the report of the downloads that failed (none once uploaded) is sent. */
object StartReportAction : (Any?) -> Unit {
    override fun invoke(report: Any?) {
        (report as ErrorReport?)?.reportError()
    }
}
