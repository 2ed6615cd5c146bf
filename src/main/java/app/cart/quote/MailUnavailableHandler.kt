/*
 * Handles the case where no activity can take the mail intent. It first finishes the process for
 * the cart, then shows an error report built from the exception, with its message replaced by the
 * mail-unavailable sentence. host.activity must be non-null here, or !! throws
 * NullPointerException.
 */
package app.cart.quote

import android.content.ActivityNotFoundException
import app.diagnostics.DebugLogs
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers

class MailUnavailableHandler(
    private val host: SenderControllerImpl,
    private val target: CartId,
) : Function1<ActivityNotFoundException, Unit> {
    override fun invoke(throwable: ActivityNotFoundException) {
        host.finishProcess(target)
        host.activity!!.showError(
            DebugLogs.displayedError(throwable).also { errorReport ->
                errorReport.report.message = TextHelpers.stringOfPresenter(host, R.string.sentence_mail_unavailable)
            }.report,
        )
    }
}
