/*
 * Acts only on the positive button and only while the controller is active: it then opens the
 * splash screen in force-update download mode. Every other button, or a click on an inactive
 * controller, does nothing.
 */
package app.settings

import android.content.DialogInterface

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity

class ForceUpdateClickListener(private val controller: SettingsController) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE && controller.isActive) {
            SplashScreenActivity.start(
                    controller.activity!!,
                    SplashScreenActivity.SplashscreenDownloadMode.FORCE_UPDATE
            )
        }
    }
}
