/*
 * Reports a failed cart load: it builds an error report from the throwable, tags its details with
 * the generic error text and shows them on the controller's activity.
 */
package app.settings

import com.talrerel.osmose.android.duvivier.R
import app.diagnostics.ErrorReport2 as ErrorReport
import io.reactivex.rxjava3.functions.Consumer

class CartErrorHandler(private val controller: CartController) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The controller must still be attached to an activity, or the !! throws.
        val activity = controller.activity!!
        val report = ErrorReport.fromThrowable(throwable)
        val message = app.merged.TextHelpers.stringOfPresenter(controller, R.string.error_generic)
        val details = report.details
        details.tag = message
        activity.showError(details)
    }
}
