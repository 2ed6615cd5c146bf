/*
 * Stateless function object that reports each error it is given.
 */
package app.launch

import com.talrerel.osmose.core.controller.error.ErrorBuilder

object ReleaseAction : (ErrorBuilder.TalrerelError) -> Unit {
    override fun invoke(report: ErrorBuilder.TalrerelError) {
        report.reportError()
    }
}
