package app.modal

import androidx.appcompat.app.AlertDialog
import app.files.Settings
import com.talrerel.osmose.android.duvivier.R

/**
 * The AR screen's error prompt, shown over the activity in front: confirm leaves the screen,
 * cancel keeps it; requestCode 0 is ARCore missing, any other code the camera being unavailable.
 */
class Modal(private val kind: Int) {
    var requestCode = 0
    var dismissListener: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null
    var confirmAction: (() -> Unit)? = null

    fun show() {
        val activity = Settings.getCurrentActivity() ?: return
        AlertDialog.Builder(activity)
            .setMessage(if (requestCode == 0) R.string.arcore_unsupported else R.string.error_no_camera)
            .setCancelable(kind != 1)
            .setPositiveButton(R.string.ok) { _, _ -> confirmAction?.invoke() }
            .setNegativeButton(R.string.cancel) { _, _ -> cancelAction?.invoke() }
            .setOnDismissListener { dismissListener?.invoke() }
            .show()
    }
}
