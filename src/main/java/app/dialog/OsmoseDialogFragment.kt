package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.WindowManager.LayoutParams
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.configurator.ConfigurationRequest
import com.talrerel.osmose.android.duvivier.R
import java.io.Serializable

/**
 * Base class for all Osmose dialogs.
 * Allows to set a dismiss callback (managed by each child class).
 */
abstract class OsmoseDialogFragment : DialogFragment() {

    /**
     * Cleared by clearCallback; subclasses that hold their own listeners override that to clear
     * them too.
     */
    var dismissCallback: ((DialogInterface, Int) -> Unit)? = null

    /** Run when the dialog is cancelled (back, outside touch); without one, nothing is done. */
    var cancelCallback: ((DialogInterface) -> Unit)? = null

    private var destructiveMode: Boolean = false

    private var cancelButtonEnabled: Boolean = true

    private var title: String? = null

    private var message: String? = null

    private var positiveText: String? = null

    private var neutralText: String? = null

    private var negativeText: String? = null

    protected val disposables = ConfigurationRequest()

    fun getDialogArgument(): Serializable? {
        val bundle = requireArguments()
        // From API 33 the typed getSerializable overload is used; older versions fall back to the
        // deprecated untyped call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("DialogKey", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable("DialogKey")
        }
    }

    /**
     * The dialog's argument, kept in its arguments (under DialogKey) so that it survives
     * recreation; set it after the arguments.
     */
    var dialogArgument: Serializable?
        @JvmName("readDialogArgument") get() = getDialogArgument()
        @JvmName("writeDialogArgument") set(value) {
            (arguments ?: Bundle().also { arguments = it }).putSerializable("DialogKey", value)
        }

    /**
     * Drops what the dialog holds once it is destroyed; subclasses release their own parts too.
     */
    @CallSuper
    open fun onRelease() {
        clearCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        onRelease()
    }

    @CallSuper
    open fun clearCallback() {
        dismissCallback = null
        cancelCallback = null
    }

    @CallSuper
    open fun configureBuilder(builder: AlertDialog.Builder) {
        // do nothing
    }

    /**
     * The subclass's part of the dialog; by default, configureBuilder.
     */
    open fun onBuildDialog(builder: AlertDialog.Builder) = configureBuilder(builder)

    /**
     * Called on the positive button; false keeps the dialog open.
     */
    open fun onConfirm(): Boolean = true

    @CallSuper
    open fun onDialogCreated(dialog: AlertDialog) {
        // do nothing
    }

    /**
     * Final so that every subclass routes cancellation through the same callback.
     */
    final override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (cancelCallback ?: DismissCallback).invoke(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, only the negative text gets a value: the platform cancel label.
        arguments?.apply {
            destructiveMode = getBoolean("DestructiveModeKey", false)
            cancelButtonEnabled = getBoolean("CancelButtonKey", true)
            title = getString("TitleKey", null)
            message = getString("MessageKey", null)
            positiveText = getString("PositiveTextKey", null)
            // The cancel label is the default, so a missing negative key still yields a cancel
            // button.
            negativeText = getString("NegativeTextKey", getString(android.R.string.cancel))
            neutralText = getString("NeutralTextKey", null)
        } ?: run {
            negativeText = getString(android.R.string.cancel)
        }
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = if (destructiveMode) {
            AlertDialog.Builder(requireActivity(), R.style.TalrerelDestructiveDialog)
        } else {
            AlertDialog.Builder(requireActivity())
        }
        builder.apply {
            setTitle(title)
            setMessage(message)
            // Negative and neutral buttons are added only when a positive text exists, so a dialog
            // without it has no buttons.
            positiveText?.let {
                setPositiveButton(it, null)
                if (cancelButtonEnabled) {
                    // Null click listeners leave the builder's default behaviour for these
                    // buttons.
                    setNegativeButton(negativeText, null)
                }
                neutralText?.let { text ->
                    setNeutralButton(text, null)
                }
            }
        }
        // Subclasses adjust the builder after the base buttons are set but before create(), so
        // their setView wins.
        onBuildDialog(builder)
        val dialog = builder.create()
        // Non-focusable dialog window; on older versions it also copies the activity's system UI flags
        dialog.window!!.setFlags(
            LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE
        )
        // Before API 30 the activity's system UI visibility flags are copied so the dialog keeps
        // the same immersive state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            dialog.window!!.decorView.systemUiVisibility =
                requireActivity().window.decorView.systemUiVisibility
        }

        dialog.setOnShowListener(DialogShowListener(this, dialog))
        return dialog
    }

    override fun onStop() {
        super.onStop()
        // Pending work in disposables is cleared whenever the fragment stops.
        disposables.disposeAll()
    }

    /**
     * True means the back press dismisses the dialog; subclasses return false to consume it.
     */
    open fun onBackPressed(): Boolean {
        return true
    }

    companion object {
        const val UNSET = 0
    }
}
