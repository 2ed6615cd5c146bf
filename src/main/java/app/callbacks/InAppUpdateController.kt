/*
 * Runs a flexible in-app update through Play Core and asks the user to install it once the
 * download finishes. Callers set the activity, update manager and info handler fields. startUpdate
 * launches the download flow. Both the install-state callback and notifyInstallStatus lead into
 * showInstallPrompt, and the prompt's action is a CompleteUpdateAction.
 */
package app.callbacks

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers
import app.ui.UiMessages

class InAppUpdateController : InstallStateUpdatedListener {

    companion object {
        const val TAG = "InAppUpdate"
        val companion = UpdateLog()
    }

    /**
     * All three fields are nullable, and calls through them are skipped while they are null. A
     * prompt needs activity, and starting or completing an update needs updateManager.
     */
    var activity: BaseActivity? = null
    var updateManager: AppUpdateManager? = null
    var infoHandler: UpdateInfoHandler? = null

    /**
     * Uses the activity passed in rather than the stored field, and requests the flexible type, so
     * the download runs in the background.
     */
    fun startUpdate(activity: Activity, appUpdateInfo: AppUpdateInfo) {
        companion.log("Request an update")
        updateManager?.startUpdateFlow(appUpdateInfo, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
    }

    fun notifyInstallStatus(status: Int) = showInstallPrompt(status)

    override fun onStateUpdate(installState: InstallState) = showInstallPrompt(installState.installStatus())

    private fun showInstallPrompt(status: Int) {
        // Only DOWNLOADED leads to a prompt; any other status, or a null activity, does nothing.
        if (status == InstallStatus.DOWNLOADED)
            activity?.let { baseActivity ->
                companion.log("Installation is ready to begin")
                UiMessages.displayMessage(
                    baseActivity,
                    TextHelpers.stringOf(baseActivity, R.string.update_available),
                    0,
                    TextHelpers.stringOf(baseActivity, R.string.update_app),
                    CompleteUpdateAction(this)
                )
            }
    }
}
