/*
 * Shows a message while work runs, optionally with a cancel button. newInstance stores the title,
 * message and cancelable flag in arguments, and onCreate copies them into fields that
 * onBuildDialog uses to choose the layout and fill in the message.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrerel.osmose.android.duvivier.R

class WaitingDialog : OsmoseDialogFragment() {
    private var waitingMessage: String? = null
    private var cancelable = false

    override fun onBuildDialog(builder: AlertDialog.Builder) {
        // cancelable chooses between the two layouts, and the cancel button is looked up only in
        // the cancelable one.
        val dialogView: View = LayoutInflater.from(activity).inflate(
            (if (cancelable) R.layout.dialog_waiting_cancelable else R.layout.dialog_waiting),
            null, false
        )

        val messageView: TextView =
            dialogView.findViewById<View>(R.id.dialog_waiting_message) as TextView
        messageView.text = waitingMessage

        if (cancelable) {
            val cancelView: View =
                dialogView.findViewById(R.id.dialog_waiting_cancel_button)
            cancelView.setOnClickListener { }
        }

        builder.setView(dialogView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments: Bundle? = getArguments()
        if ((arguments != null)) {
            // Without arguments, the message stays null and the dialog is not cancelable.
            waitingMessage = arguments.getString("WaitingMessageKey", null)
            cancelable = arguments.getBoolean("WaitingCancelableKey", false)
        }

        // The same flag decides whether a back press or a touch outside dismisses the dialog.
        this.setCancelable(cancelable)
    }

    companion object {
        fun newInstance(
            title: String?,
            message: String?,
            cancelable: Boolean
        ): WaitingDialog {
            val waitingDialogFragment = WaitingDialog()

            // create args
            val args = Bundle()
            args.putString("TitleKey", title)
            args.putString("WaitingMessageKey", message)
            args.putBoolean("WaitingCancelableKey", cancelable)
            waitingDialogFragment.arguments = args

            return waitingDialogFragment
        }
    }
}
