/*
 * Shows a single-line text prompt whose typed value is checked asynchronously by a ValueListener
 * before the dialog closes. newInstance packs the title, confirm label, modes and hint into
 * arguments, and onBuildDialog turns them into the field's input type and hint and keeps the view
 * holder. On confirm the UI is locked and fetchValue runs in an IO coroutine; back on the main
 * thread the dialog either hands the value to onValue and dismisses, or shows the returned error
 * and reopens the field. onStop cancels that coroutine and unlocks the UI, and focusFieldDelayed
 * raises the keyboard after showing and after each error.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.configurator.KeyedScope
import app.callbacks2.InputResult
import app.callbacks2.ValueListener
import com.google.android.material.textfield.TextInputEditText
import com.talrerel.osmose.android.duvivier.R
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InputTextDialog : OsmoseDialogFragment() {
    private var viewHolder: InputDialogViewHolder? = null
    /**
     * The generated setter is renamed on the JVM because its default name would clash with the
     * explicit setRepository below, which takes the same parameter type.
     */
    @set:JvmName("assignRepository")
    var repository: ValueListener? = null

    fun setRepository(listener: ValueListener?) {
        repository = listener
    }
    /**
     * Jobs are registered here by key so that onStop can cancel any value check still running.
     */
    private val coroutineScope = KeyedScope(CoroutineScope(Dispatchers.IO))

    override fun onRelease() {
        super.onRelease()
        // Dropping the listener means a released dialog holds no reference to it, and a later
        // onConfirm then returns early.
        repository = null
    }

    override fun onBuildDialog(builder: AlertDialog.Builder) {
        val dialogView: View = LayoutInflater.from(activity).inflate(
            R.layout.dialog_input_text,
            null, false
        )

        val viewHolder = InputDialogViewHolder(dialogView)

        // Both flags default to false, which gives a plain text field without suggestions.
        // Example: password and all-caps together give TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_CAP_CHARACTERS.
        val isPasswordMode: Boolean = requireArguments().getBoolean("PasswordModeKey", false)
        val isAllCapsMode: Boolean = requireArguments().getBoolean("AllCapsModeKey", false)
        var inputType: Int
        if (isPasswordMode) {
            // setAutofillHints exists only from API 26, so older devices get just the password
            // input type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                viewHolder.inputLayout().setAutofillHints("password")
            }
            // The text class is set together with the password variation, and the all-caps flag
            // below is ORed onto either mode.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            // No auto corrections mode
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
        if (isAllCapsMode) {
            inputType = inputType or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }
        viewHolder.inputField.inputType = inputType
        viewHolder.inputLayout().setHint(requireArguments().getString("HintKey"))
        viewHolder.progress.visibility = View.INVISIBLE
        // Kept so that onConfirm, onStop and focusFieldDelayed can reach the views after the
        // builder has taken the layout.
        this.viewHolder = viewHolder

        builder.setView(dialogView)
    }

    override fun onDialogCreated(dialog: AlertDialog) {
        // Raises the keyboard once the dialog is created, through the delayed synthetic tap in
        // focusFieldDelayed.
        focusFieldDelayed(this)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling the pending check may stop its main-thread block from running, so the
        // spinner, the field and the confirm button are reset here instead of staying locked.
        coroutineScope.cancelAllJobs()
        viewHolder?.let {
            it.progress.visibility = View.INVISIBLE
            it.inputLayout().setEnabled(true)
        }
        (dialog as AlertDialog?)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setEnabled(true)
    }

    override fun onConfirm(): Boolean {
        // Without a built view or a listener there is nothing to check, so true is returned at
        // once.
        val viewHolder: InputDialogViewHolder = this.viewHolder ?: return true
        val repository: ValueListener = this.repository ?: return true

        // Disable confirm
        val value: String = if ((viewHolder.inputField.text == null)) "" else viewHolder.inputField.text
            .toString()
        // From here until the check answers, the spinner shows and both the field and the confirm
        // button are disabled. The value captured above (empty when the field's text is null)
        // therefore cannot change, and a second tap on confirm is blocked.
        viewHolder.progress.visibility = View.VISIBLE
        viewHolder.inputLayout().setEnabled(false)
        viewHolder.inputLayout().setError(null)
        val alertDialog = dialog as AlertDialog?
        if (alertDialog != null) {
            val confirmButton: Button? = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            if (confirmButton != null) {
                confirmButton.setEnabled(false)
            }
        }

        // Check value against repository
        coroutineScope.register("InputTextDialog") { scope -> (scope as CoroutineScope).launch(Dispatchers.IO) {
            // Runs on an IO thread inside the job registered under "InputTextDialog", which onStop
            // cancels. fetchValue's result must be an InputResult, or the cast throws.
            val result = repository.fetchValue(value) as InputResult
            withContext(Dispatchers.Main) {
                viewHolder.progress.visibility = View.INVISIBLE

                // A non-null value accepts the input: onValue receives the dialog's argument, the
                // typed text and the checked value, and then the dialog closes.
                if (result.value != null) {
                    repository.onValue(dialogArgument, value, result.value)
                    dismiss()
                } else {
                    // A null value rejects the input: the error string comes from
                    // result.errorMessageRes, the field and the confirm button are enabled again,
                    // and the field is refocused for a retry.
                    viewHolder.inputLayout().setEnabled(true)
                    viewHolder.inputLayout().setError(
                        app.merged.TextHelpers.stringOfFragment(this@InputTextDialog, result.errorMessageRes)
                    )

                    (dialog as AlertDialog?)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setEnabled(true)
                    focusFieldDelayed(this@InputTextDialog)
                }
            }
        } }

        // Keep the dialog open until the value is checked
        return false
    }

    companion object {
        const val CONFIRM_POSITIVE_KEY = "PositiveTextKey"

        /**
         * An input dialog with the given title, confirm label and hint; [confirmText] is shown
         * above the field, and [tag] is handed back to the repository's onValue. The field is
         * focused with the keyboard up once the dialog shows.
         */
        fun newInputDialog(
            title: String,
            positiveButtonTitle: String,
            hint: String,
            confirmText: String? = null,
            tag: Serializable? = null,
            showKeyboard: Boolean = true,
        ): InputTextDialog = InputDialogFactory.newInputDialog(title, positiveButtonTitle, hint, confirmText, tag)

        /**
         * All options travel in the arguments bundle, which the fragment keeps across recreation,
         * while argument is stored in dialogArgument.
         */
        fun newInstance(
            title: String?,
            confirmTitle: String?,
            passwordMode: Boolean,
            allCaps: Boolean,
            inputHint: String?,
            argument: Serializable?
        ): InputTextDialog {
            val inputTextDialog = InputTextDialog()

            val arguments = Bundle()
            arguments.putString("TitleKey", title)
            arguments.putString(CONFIRM_POSITIVE_KEY, confirmTitle)
            arguments.putBoolean(
                "PasswordModeKey",
                passwordMode
            )
            arguments.putBoolean(
                "AllCapsModeKey",
                allCaps
            )
            arguments.putString("HintKey", inputHint)
            inputTextDialog.arguments = arguments

            inputTextDialog.dialogArgument = argument

            return inputTextDialog
        }

        fun focusFieldDelayed(dialog: InputTextDialog) {
            // Does nothing when the dialog has not built its views yet.
            val viewHolder: InputDialogViewHolder = dialog.viewHolder ?: return
            // After 200 ms a synthetic down/up tap is sent at the field's x position and y 0. The
            // text is reassigned to itself between the two events.
            viewHolder.inputField.postDelayed({
                // Just a focus is not enough to bring up keyboard.
                // Affects this dialog only
                val field: TextInputEditText = viewHolder.inputField
                field.dispatchTouchEvent(
                    MotionEvent.obtain(
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        field.getX(),
                        0f,
                        0
                    )
                )
                field.setText(field.getText())
                field.dispatchTouchEvent(
                    MotionEvent.obtain(
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        MotionEvent.ACTION_UP,
                        field.getX(),
                        0f,
                        0
                    )
                )
            }, 200)
        }
    }
}
