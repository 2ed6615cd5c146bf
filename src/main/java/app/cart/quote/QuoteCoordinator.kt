/*
 * Drives the quote request of a cart process. startProcessing launches a RequestQuoteCoroutine on
 * the IO dispatcher under the cart's key. That coroutine calls fetchQuote or fetchSpiQuote, which
 * store the response on the process manager. showError turns any failure into an error state on
 * the processing dialog. finishProcess can cancel the keyed jobs before ending the process.
 */
package app.cart.quote

import analytics2.Analytics
import analytics2.AnalyticsRegistry
import analytics2.EventAction
import app.diagnostics.DebugLogs
import app.diagnostics.ErrorReport2
import app.core.ServiceLocator
import app.dialog.DeferredShowTask
import app.dialog.ProcessingDialog
import app.dialog.ProcessingState
import app.quote.QuoteService
import app.spi.SpiQuoteSubmitter
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import app.fragments.getFlavorString
import app.connector.CartProcessManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class QuoteCoordinator(val controller: CartFragment2) {
    fun getActivity(): BaseActivity {
        return controller.activity!!
    }

    /**
     * A resumed processing dialog is put into the error state with a close label and reshown. A
     * dialog that is not resumed is dismissed. In every case the process is finished and the
     * logged error is shown on the activity.
     */
    fun showError(itemId: CartId, throwable: Throwable) {
        val activity = getActivity()
        val dialog =
            activity.supportFragmentManager.findFragmentByTag(CatalogPresenterHolder.CONNECTOR.tag(controller)) as ProcessingDialog?

        if (dialog != null) {
            val message = app.merged.TextHelpers.stringOf(getActivity(), R.string.sentence_quote_fail)

            // dismissAllowingStateLoss avoids the exception that Android throws when a fragment
            // transaction is committed after state has been saved.
            if (dialog.isResumed) {
                dialog.state = ProcessingState.ERROR
                dialog.resultMessage = message
                dialog.statusMessage = app.merged.TextHelpers.stringOfFragment(dialog, R.string.close)
                dialog.requireActivity().runOnUiThread(DeferredShowTask(dialog, 1))
            } else {
                dialog.dismissAllowingStateLoss()
            }
        }
        controller.finishProcess(itemId)
        val errorResult: ErrorReport2 = DebugLogs.silentError(throwable)
        getActivity().showError(errorResult.error)
    }

    /**
     * Runs the quote request of this process through the connector named by [identifier], as a
     * job of the sender kept under [key], so that finishing the process can cancel it.
     */
    @Suppress("UNCHECKED_CAST")
    fun startProcessing(identifier: String?, key: CartId) {
        // A null identifier becomes the text "null" here and is passed on as the connector name.
        val request = RequestQuoteCoroutine(identifier.toString(), this, controller.getProcessState(key), key)
        val block: suspend CoroutineScope.() -> Unit = { request.run() }
        // The unchecked cast hands the suspend block to launchForKey as a Function2 of Any?
        // values. The job is kept under key so that cancelJobs can reach it later.
        controller.mainScope.launchForKey(key, Dispatchers.IO, block as Function2<Any?, Any?, Any?>)
    }

    /** Ends the process; a connector request still running is cancelled first. */
    fun finishProcess(key: CartId, isConnectorRequest: Boolean) {
        if (isConnectorRequest) {
            controller.mainScope.cancelJobs(key)
        }
        controller.finishProcess(key)
    }

    /**
     * A missing form result is replaced by an empty SenderFormResult and missing items by an empty
     * list. The send-quote event is tracked only after the service returns, so a thrown exception
     * skips it.
     */
    suspend fun fetchQuote(quote: CartProcessManager) {
        val service: QuoteService = ServiceLocator.getLayoutStore()
        val response = service.requestQuote(
            quote.formResult ?: SenderFormResult(),
            controller.items ?: emptyList()
        )
        quote.quoteResponse = response
        Analytics.trackDefault(AnalyticsRegistry.getAnalytics(), EventAction.SEND_QUOTE, null, 2, null)
    }

    suspend fun fetchSpiQuote(quote: CartProcessManager) {
        val spiQuoteSubmitter = SpiQuoteSubmitter
        val activity = getActivity()
        // Unlike fetchQuote, this requires the controller to hold items.
        val items = controller.items!!
        val formResult = quote.formResult ?: SenderFormResult()
        val quoteResponse = spiQuoteSubmitter.submitQuote(activity, items, formResult)
        quote.quoteResponse = quoteResponse
        Analytics.trackDefault(AnalyticsRegistry.getAnalytics(), EventAction.SEND_QUOTE, null, 2, null)
    }
}
