/*
 * Opens the quote response's URL through the host activity. The URL is read once, so the value
 * that is opened is also the one attached to the error. When openUrl returns false, the generic
 * error message is wrapped in an IOException and shown as a report carrying that URL. A null
 * urlToOpen is passed to openUrl unchanged.
 */
package app.cart.quote

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponse
import app.diagnostics.DebugLogs
import app.fragments.getFlavorString
import app.links.openUrl
import java.io.IOException

class OpenUrlAction(
    private val response: QuoteResponse,
    private val host: QuoteCoordinator,
) : Function0<Unit> {
    override fun invoke() {
        val urlToOpen: String? = response.urlToOpen
        if (!host.getActivity().openUrl(urlToOpen)) {
            host.getActivity().showError(
                DebugLogs.displayedError(IOException(host.getActivity().getFlavorString(R.string.error_generic))).also { errorReport ->
                    errorReport.withUrl(urlToOpen)
                }.report,
            )
        }
    }
}
