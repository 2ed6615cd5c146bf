/*
 * Gives the processing dialog's text views, buttons and three containers as lazy values. Each is
 * found by its lookup the first time it is read and kept after that. The containers are private
 * and reached through the layout methods. FACTORY builds a holder from a root view.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R

/**
 * The views of the processing dialog, looked up once each when first used: the confirmation
 * (message, negative and positive buttons), the waiting (message) and the result (message, close
 * and secondary buttons) parts.
 */
class ProcessingDialogHolder(view: View) : ConfiguratorScreen(view) {
    val confirmationMessage: Lazy<TextView> = lazy(ConfirmActionMessageLookup(this))
    val negativeButton: Lazy<TextView> = lazy(ConfirmNegativeLookup(this))
    /**
     * Unlike the others, this one is found inline by its id.
     */
    val positiveButton: Lazy<TextView> = lazy { findView<View>(R.id.dialog_processing_confirm_positive) as TextView }
    val waitingMessage: Lazy<TextView> = lazy(ProcessingWaitingMessageLookup(this))
    val resultMessage: Lazy<TextView> = lazy(ProcessingResultMessageLookup(this))
    val closeButton: Lazy<TextView> = lazy(ProcessingResultConfirmLookup(this))
    val secondaryButton: Lazy<TextView> = lazy(ProcessingResultDismissLookup(this))
    private val confirmationContainer: Lazy<View?> = lazy(ConfirmationContainerLookup(this))
    private val waitingContainer: Lazy<View> = lazy(ProcessingWaitingContainerLookup(this))
    private val resultContainer: Lazy<View> = lazy(ProcessingResultContainerLookup(this))

    /**
     * Throws when no confirmation container was found.
     */
    fun confirmationLayout(): View = confirmationContainer.value!!

    fun waitingLayout(): View = waitingContainer.value

    fun resultLayout(): View = resultContainer.value

    companion object {
        @JvmField
        val FACTORY: (View) -> ProcessingDialogHolder = ProcessingViewHolderFactory
    }
}
