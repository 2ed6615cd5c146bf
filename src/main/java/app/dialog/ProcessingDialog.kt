/*
 * Drives a three-stage dialog: a confirmation panel, a waiting panel while a QuoteCoordinator
 * processes the RequestQuoteData held in dialogArgument, and a result panel. The state field
 * selects the stage, startProcessing moves it to PROCESSING, and the state is saved and restored
 * across recreation. The ScreenHolder binder attaches the view holder in onBuildDialog and
 * detaches it in onDestroyView, and every UI refresh goes through binder.withView into updateUi.
 * onPause stops a running process and drops back to START, so onStart either restarts it when
 * auto-start is set or redraws the current stage.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.android.base.ScreenHolder
import app.android.base.withView
import app.cart.quote.QuoteCoordinator
import app.cart.quote.RequestQuoteData
import app.connector.ConnectorType
import app.launch.AnimationFactory
import app.launch.TransitionType
import app.launch.UiUtils
import com.talrerel.osmose.android.duvivier.R
import java.io.Serializable

class ProcessingDialog : OsmoseDialogFragment() {
    /**
     * startProcessing dismisses the dialog when this is null, while onPause in PROCESSING expects
     * it to be non-null. It is cleared in onRelease.
     */
    var connector: QuoteCoordinator? = null
    var state = ProcessingState.START
    /**
     * Passed to updateUi, where it becomes the close button's label in ERROR and COMPLETED.
     */
    var statusMessage: String = ""
    /**
     * Label of the secondary button in COMPLETED; when it is null, that button is hidden.
     */
    var errorMessage: String? = null
    /**
     * Text of the result panel, drawn in red in ERROR. Together with state, it is the only value
     * written to the saved instance state.
     */
    var resultMessage: String = ""
    /**
     * Run by dismissWithConfirm and dismissWithCancel respectively, but never while the state is
     * ERROR.
     */
    var confirmAction: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null
    @JvmField
    val binder: ScreenHolder<ProcessingDialogHolder> = ScreenHolder()
    /**
     * Read in onStart: when its value is true and the state is START, processing begins without
     * user input.
     */
    private val autoStartLazy = lazy(AutoStartArgument(this))
    val viewHolderLazy = lazy(AutoValidateArgument(this))

    fun startProcessing() {
        if (connector == null) {
            this.dismiss()
            return
        }

        this.state = ProcessingState.PROCESSING
        // dialogArgument must be a RequestQuoteData; any other value, or null, makes this cast
        // throw. The identifier from the arguments is passed along with it.
        val requestData: RequestQuoteData =
            dialogArgument as RequestQuoteData
        val identifier: String? = requireArguments().getString("ProcessingIdentifierKey")
        connector!!.startProcessing(identifier, requestData)

        // Redraws the dialog as PROCESSING, which makes it non-cancelable and fades in the waiting
        // panel.
        binder.withView {
            updateUi(
                this,
                this@ProcessingDialog.state,
                statusMessage
            )
        }
    }

    override fun onRelease() {
        super.onRelease()
        connector = null
    }

    override fun onBuildDialog(builder: AlertDialog.Builder) {
        val dialogView: View = LayoutInflater.from(activity).inflate(
            R.layout.dialog_processing,
            null, false
        )


        val arguments: Bundle = requireArguments()

        // The texts come from the arguments set in newInstance, and each of the four buttons gets
        // a ProcessingClickListener with its own index, from 0 to 3.
        binder.attach(dialogView, null, ProcessingDialogHolder.FACTORY)
        binder.withView {
            confirmationMessage.value.text = arguments.getString("ConfirmationMessageKey", null)
            negativeButton.value.text = arguments.getString("ConfirmationNegativeKey", null)
            negativeButton.value.setOnClickListener(ProcessingClickListener(this@ProcessingDialog, 0))
            positiveButton.value.text = arguments.getString("ConfirmationPositiveKey", null)
            positiveButton.value.setOnClickListener(ProcessingClickListener(this@ProcessingDialog, 1))
            waitingMessage.value.text = arguments.getString("WaitingMessageKey", null)
            secondaryButton.value.setOnClickListener(ProcessingClickListener(this@ProcessingDialog, 2))
            closeButton.value.setOnClickListener(ProcessingClickListener(this@ProcessingDialog, 3))
        }

        builder.setView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getSerializable is used; older versions cast the untyped result. A
        // missing bundle and a missing entry both fall back to START.
        this.state = if ((savedInstanceState != null))
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                savedInstanceState.getSerializable(
                    "CURRENT_STATE_SAVING_KEY",
                    ProcessingState::class.java
                )
            else
                savedInstanceState.getSerializable("CURRENT_STATE_SAVING_KEY") as ProcessingState?)
                ?: ProcessingState.START
        else
            ProcessingState.START
        resultMessage = savedInstanceState?.getString("RESULT_MESSAGE_SAVING_KEY") ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onBuildDialog.
        binder.detach()
    }

    override fun onPause() {
        super.onPause()

        // Leaving while PROCESSING ends the request through finishProcess, and isConnectorRequest
        // is true only when the identifier equals GENERIC_CONNECTOR or SPI_CONNECTOR as a string.
        // Example: a request that is started and then paused is finished and reset to START, so
        // onStart starts it again when auto-start is on, or shows the confirmation panel
        // otherwise.
        if (this.state == ProcessingState.PROCESSING) {
            val connector: QuoteCoordinator = this.connector!!
            val requestData: RequestQuoteData = dialogArgument as RequestQuoteData
            val identifier: String? = requireArguments().getString("ProcessingIdentifierKey")
            // Connector requests run in their own job, which has to be cancelled too
            val isConnectorRequest: Boolean =
                identifier == ConnectorType.GENERIC_CONNECTOR.toString() ||
                    identifier == ConnectorType.SPI_CONNECTOR.toString()
            connector.finishProcess(requestData, isConnectorRequest)
            this.state = ProcessingState.START
        }
    }

    fun dismissWithConfirm() {
        // In ERROR the action is skipped, but the dialog is dismissed in every state.
        if (this.state != ProcessingState.ERROR) {
            if (confirmAction != null) {
                confirmAction!!.invoke()
            }
        }
        this.dismiss()
    }

    fun dismissWithCancel() {
        if (this.state != ProcessingState.ERROR) {
            if (cancelAction != null) {
                cancelAction!!.invoke()
            }
        }
        this.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("CURRENT_STATE_SAVING_KEY", this.state)
        outState.putString("RESULT_MESSAGE_SAVING_KEY", resultMessage)
    }

    override fun onStart() {
        super.onStart()

        // Only the START state can auto-start; any other state is redrawn as it stands.
        if (this.state == ProcessingState.START && autoStartLazy.value) {
            this.startProcessing()
        } else {
            binder.withView {
                updateUi(
                    this,
                    this@ProcessingDialog.state,
                    statusMessage
                )
            }
        }
    }

    fun updateUi(
        holder: ProcessingDialogHolder,
        state: ProcessingState,
        message: String?
    ) {
        // Every branch fades the confirmation, waiting and result panels in or out, with hideOnEnd
        // set on the ones fading out.
        when (state) {
            ProcessingState.PROCESSING -> {
                this.setCancelable(false)
                AnimationFactory.createAnimation(holder.confirmationLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true }.start()
                AnimationFactory.createAnimation(holder.waitingLayout(), TransitionType.ALPHA_IN).start()
                AnimationFactory.createAnimation(holder.resultLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true }.start()
            }

            // ERROR shows resultMessage in red_400, hides the secondary button and labels the
            // close button with message.
            ProcessingState.ERROR -> {
                this.setCancelable(true)
                holder.resultMessage.value.text = resultMessage
                holder.resultMessage
                    .value.setTextColor(UiUtils.getColorCompat(requireContext(), R.color.red_400))
                AnimationFactory.createAnimation(holder.confirmationLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true }.start()
                AnimationFactory.createAnimation(holder.waitingLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true }.start()
                holder.secondaryButton.value.visibility = View.GONE
                holder.closeButton.value.text = message
                AnimationFactory.createAnimation(holder.resultLayout(), TransitionType.ALPHA_IN).start()
            }

            // COMPLETED uses primaryTextColor, and the secondary button shows errorMessage and is
            // visible only when that is non-null.
            ProcessingState.COMPLETED -> {
                this.setCancelable(true)
                holder.resultMessage.value.text = resultMessage
                holder.resultMessage
                    .value.setTextColor(UiUtils.getColorCompat(requireContext(), R.color.primaryTextColor))
                AnimationFactory.createAnimation(holder.confirmationLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true }.start()
                AnimationFactory.createAnimation(holder.waitingLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true }.start()
                holder.secondaryButton.value.text = errorMessage
                holder.secondaryButton.value.visibility = if ((errorMessage != null))
                    View.VISIBLE
                else
                    View.GONE
                holder.closeButton.value.text = message
                AnimationFactory.createAnimation(holder.resultLayout(), TransitionType.ALPHA_IN).start()
            }

            else -> {
                // START, and any state not listed above, shows the confirmation panel at once,
                // because a duration of 0 skips the fade.
                this.setCancelable(true)
                AnimationFactory.createAnimation(holder.confirmationLayout(), TransitionType.ALPHA_IN)
                    .apply { duration = 0L }.start()
                AnimationFactory.createAnimation(holder.waitingLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true; duration = 0L }.start()
                AnimationFactory.createAnimation(holder.resultLayout(), TransitionType.ALPHA_OUT)
                    .apply { hideOnEnd = true; duration = 0L }.start()
            }
        }
    }

    companion object {
        /**
         * identifier is stored under "ProcessingIdentifierKey" and read by startProcessing and
         * onPause. argument must be a RequestQuoteData for processing to start.
         */
        fun newInstance(
            title: String?,
            confirmationMessage: String?,
            waitingMessage: String?,
            negativeMessage: String?,
            positiveMessage: String?,
            identifier: String,
            argument: Serializable?
        ): ProcessingDialog {
            val dialog = ProcessingDialog()
            val arguments = Bundle()
            arguments.putString("TitleKey", title)
            arguments.putString(
                "ConfirmationMessageKey",
                confirmationMessage
            )
            arguments.putString(
                "WaitingMessageKey",
                waitingMessage
            )
            arguments.putString(
                "ConfirmationNegativeKey",
                negativeMessage
            )
            arguments.putString(
                "ConfirmationPositiveKey",
                positiveMessage
            )
            arguments.putString(
                "ProcessingIdentifierKey",
                identifier
            )
            dialog.arguments = arguments
            dialog.dialogArgument = argument
            return dialog
        }
    }
}
