/*
 * Logs the fetched update info and hands it to the controller's infoHandler, or drops it if that
 * is null.
 */
package app.callbacks

import com.google.android.play.core.appupdate.AppUpdateInfo

class UpdateInfoForwarder(private val controller: InAppUpdateController) : Function1<AppUpdateInfo, Unit> {

    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        InAppUpdateController.companion.log("Will transmit update info")
        controller.infoHandler?.invoke(appUpdateInfo)
    }
}
