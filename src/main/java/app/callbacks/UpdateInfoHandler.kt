/*
 * Decides what to do with fetched update info for one activity. An available update that allows
 * the flexible type starts the update flow. An update already in progress that the developer
 * triggered has its install status resent, so a download that has finished still gets its install
 * prompt.
 */
package app.callbacks

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.talrerel.osmose.android.activities.BaseActivity

class UpdateInfoHandler(private val controller: InAppUpdateController, private val activity: BaseActivity) :
    (AppUpdateInfo) -> Unit {

    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        val appUpdateAvailable = appUpdateInfo.updateAvailability()
        InAppUpdateController.companion.log("App Update info : $appUpdateAvailable")
        when {
            // An update is started only when it is available and allowed as a flexible update.
            appUpdateAvailable == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                AppUpdateOptions.newBuilder(
                    AppUpdateType.FLEXIBLE
                ).build()
            ) -> controller.startUpdate(activity, appUpdateInfo)

            // If the in-progress update has already downloaded, installStatus() is DOWNLOADED and
            // the controller shows the prompt. Other statuses and availability values pass through
            // with no action.
            appUpdateAvailable == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> controller.notifyInstallStatus(
                appUpdateInfo.installStatus()
            )
        }
    }

}
