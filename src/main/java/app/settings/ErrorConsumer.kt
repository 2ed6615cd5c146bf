/*
 * Turns an error from an RxJava stream into a visible message, with the integer fixed at
 * construction choosing how the untyped owner and argument are cast. Values 0, 1 and 2 expect a
 * project list, cart or catalog controller plus a Project: a report built from the error gets the
 * project attached and its content is shown on the controller's activity. Any other value treats
 * the owner as a string callback and the argument as a Context.
 */
package app.settings

import android.content.Context
import app.diagnostics.ErrorReport2 as ErrorReport
import com.talrerel.osmose.core.model.objects.runtime.Project
import app.merged.TextHelpers
import io.reactivex.rxjava3.functions.Consumer

/** Shows an error report; `$consumerSwitch` selects which owner and argument are handled. */
class ErrorConsumer internal constructor(
    private val `$owner`:Any,
    private val `$argument`:Any,
    private val `$consumerSwitch`:Int
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        when (`$consumerSwitch`) {
            0 -> run{

            val owner = `$owner` as ProjectListController
            val project = `$argument` as Project
            // A controller without an attached activity makes !! throw here, before any report is
            // built.
            owner.activity!!.run {
                val report: ErrorReport =
                    ErrorReport.displayedError(error)
                report.attachProject(project)
                showError(report.content)
            }
            }
            1 -> run{
            val owner = `$owner` as CartController
            val project = `$argument` as Project
            owner.activity!!
            val report: ErrorReport =
                ErrorReport.displayedError(error)
            report.attachProject(project)
            owner.activity!!.showError(report.content)
            }
            2 -> run{
            val owner = `$owner` as CatalogController
            val project = `$argument` as Project
            owner.activity!!
            val report: ErrorReport =
                ErrorReport.displayedError(error)
            report.attachProject(project)
            owner.activity!!.showError(report.content)
            }
            else -> {
                // The cast checks only that the owner is a Function1; its parameter type goes
                // unchecked because of erasure.
                val callback: Function1<String, Unit> =
                    `$owner`as Function1<String, Unit>
                val context: Context =
                    `$argument` as Context
                callback.invoke(TextHelpers.errorReportOf(context, error).tag)
            }
        }
    }
}
