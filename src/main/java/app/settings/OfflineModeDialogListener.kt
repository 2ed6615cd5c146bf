/*
 * On the positive button, and only while the owner panel is ready, sets the splash screen's
 * download mode to OFFLINE_MODE. Every other button does nothing.
 */
package app.settings

import android.content.DialogInterface
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity

internal class OfflineModeDialogListener(private val owner: SettingsPanel) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                if (owner.ready) {
                    // Only records the mode; this listener starts no activity itself.
                    SplashScreenActivity.setDownloadMode(
                        owner.activity!!,
                        SplashScreenActivity.SplashscreenDownloadMode.OFFLINE_MODE,
                    )
                }
            }
        }
    }
}
