/*
 * Handles the stop-download confirm dialog: the positive button resolves the download mode and
 * restarts the activity with false, the negative one does nothing, and other buttons are logged.
 */
package splashscreen

import android.content.DialogInterface
import android.util.Log
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController
import splashscreen.DownloadState.DOWNLOADING
import splashscreen.DownloadState.PAUSED

class StopDialogClickHandler(
    private val presenter: SplashScreenController,
    private val activity: SplashScreenActivity,
) : (DialogInterface, Int) -> Unit {

    override fun invoke(di: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val state: DownloadState? = presenter.state
                // A confirm that arrives after the download left DOWNLOADING or PAUSED is ignored.
                if (state !== DOWNLOADING && state !== PAUSED) return
                presenter.resolveDownloadMode()
                activity.restart(false)
            }
            DialogInterface.BUTTON_NEGATIVE -> return
            else -> Log.i("SplashcreenActivity", "Stopp dialog button not handled")
        }
    }
}
