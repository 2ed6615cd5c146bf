/*
 * Performs one quote request off the main thread and then reports it on the processing dialog. The
 * connector name picks fetchQuote or fetchSpiQuote, and the response is stored on the process
 * manager. A main-thread block then builds the success text, maps the response action to dialog
 * buttons, and either completes or dismisses the dialog. Any exception, including one from the
 * main-thread block, goes to showError on the main thread, which finishes the process.
 */
package app.cart.quote

import app.connector.CartProcessManager
import app.connector.ConnectorType
import app.menu.MenuItem2
import app.menu.NavigationItem as AppSection
import app.core.ServiceLocator
import app.core.options.CartMode
import app.dialog.DeferredShowTask
import app.dialog.ProcessingDialog
import app.dialog.ProcessingState
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponseAction
import app.fragments.getFlavorString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RequestQuoteCoroutine(
    private val connector: String,
    private val coordinator: QuoteCoordinator,
    private val quote: CartProcessManager,
    private val cartId: CartId,
) {
    suspend fun run() {
        try {
            if (connector == ConnectorType.GENERIC_CONNECTOR.toString()) {
                coordinator.fetchQuote(quote)
            } else if (connector == ConnectorType.SPI_CONNECTOR.toString()) {
                coordinator.fetchSpiQuote(quote)
            } else {
                // An unknown connector, including the text "null", ends the run with no dialog
                // change and without finishing the process.
                return
            }

            withContext(Dispatchers.Main) {
                val controller = coordinator.controller
                val activity = coordinator.getActivity()
                // Switches the activity back to the cart section before the result is shown.
                activity.setController(MenuItem2.find(AppSection.CART))
                val dialog =
                    activity.supportFragmentManager.findFragmentByTag(CatalogPresenterHolder.CONNECTOR.tag(controller)) as ProcessingDialog?

                val response = quote.quoteResponse
                // A run that finished without a response is reported as an error instead of
                // completing.
                if (response == null) {
                    coordinator.showError(cartId, NullPointerException("The quote result was not correctly generated."))
                    return@withContext
                }

                val catalog: CartMode = ServiceLocator.getCachedCatalog()
                var resultMessage = app.merged.TextHelpers.stringOf(
                    activity,
                    if (catalog === CartMode.ECOLIX_QUOTE) R.string.sentence_quote_ecolix_generated else R.string.sentence_quote_generated
                )

                // Example: with displayQuoteId true and identifier Q12, the text gains a blank
                // line, the quote number label, and Q12 wrapped in bold tags.
                if (response.displayQuoteId) {
                    resultMessage = StringBuilder(resultMessage)
                        .append("\n\n")
                        .append(app.merged.TextHelpers.stringOf(activity, R.string.quote_number))
                        .append("<b> ").append(response.quoteIdentifier).append("</b>")
                        .toString()
                }

                val errorMessageId: Int?
                val confirmAction: (() -> Unit)?
                val statusMessageId: Int
                // Cancelling always moves the cart to the END step, whatever the response action.
                val cancelAction: () -> Unit = {
                    controller.handleStep(cartId, ConnectorType.END)
                }

                // OPEN_URL adds a confirm button that opens the quote URL. DISPLAY_MESSAGE leaves
                // only an OK status button. OPEN_APP throws, and the catch below turns that into
                // showError.
                when (response.action) {
                    QuoteResponseAction.OPEN_URL -> {
                        errorMessageId = R.string.open_quote
                        confirmAction = OpenQuoteUrl(response, coordinator)
                        statusMessageId = R.string.close
                    }

                    QuoteResponseAction.DISPLAY_MESSAGE -> {
                        errorMessageId = null
                        confirmAction = null
                        statusMessageId = R.string.ok
                    }

                    QuoteResponseAction.OPEN_APP ->
                        throw IllegalArgumentException("App opening is not yet supported")
                }

                if (dialog != null) {
                    var confirmMessage: String? = null
                    if (errorMessageId != null) {
                        confirmMessage = app.merged.TextHelpers.stringOfPresenter(controller, errorMessageId)
                    }
                    // Confirming first advances the process to its next step and then runs the
                    // action picked above, if there is one.
                    val finalConfirmAction: () -> Unit = {
                        controller.handleStep(
                            cartId,
                            controller.getProcessState(cartId).nextStep()
                        )
                        confirmAction?.invoke()
                    }
                    val statusTextMessage = app.merged.TextHelpers.stringOfPresenter(controller, statusMessageId)

                    if (dialog.isResumed) {
                        dialog.errorMessage = confirmMessage
                        dialog.confirmAction = finalConfirmAction
                        dialog.statusMessage = statusTextMessage
                        dialog.cancelAction = cancelAction
                        dialog.resultMessage = resultMessage
                        dialog.state = ProcessingState.COMPLETED
                        // When viewHolderLazy holds true, the confirm action runs at once, since
                        // the state was just set to COMPLETED, and the dialog is closed. Otherwise
                        // the completed dialog is reshown later on the UI thread.
                        if (dialog.viewHolderLazy.value) {
                            if (dialog.state !== ProcessingState.ERROR) {
                                dialog.confirmAction?.invoke()
                            }
                            dialog.dismiss()
                        } else {
                            dialog.requireActivity()
                                .runOnUiThread(
                                    DeferredShowTask(
                                        dialog,
                                        0
                                    )
                                )
                        }
                    } else {
                        // A dialog that is not resumed is dismissed, allowing state loss, so no
                        // result is shown and the process is not advanced.
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
        } catch (ex: Throwable) {
            withContext(Dispatchers.Main) {
                coordinator.showError(
                    cartId,
                    ex
                )
            }
        }
    }
}
