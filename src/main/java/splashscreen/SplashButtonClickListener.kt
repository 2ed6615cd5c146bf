/*
 * Dispatches the splash buttons by an integer code given at construction: 0 runs the login action
 * on the view holder, 1 and 3 start or resume through the controller, 2 stops a download behind a
 * confirm dialog, and every other code skips the splash. Stop and skip both clear the error
 * message first and report any state they cannot act on to the activity.
 */
package splashscreen

import android.view.View
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.duvivier.R
import app.dialog.ConfirmDialog
import app.diagnostics.ErrorReport2 as ErrorReport
import splashscreen.DownloadState.FINISHED as COMPLETED
import splashscreen.DownloadState.DOWNLOADING
import splashscreen.DownloadState.IDLE
import splashscreen.DownloadState.PAUSED

class SplashButtonClickListener(
    private val activity: SplashScreenActivity,
    private val clickAction: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickAction) {
            0 -> activity.viewHolder().withView(LoginClickAction(view, activity))
            1 -> activity.controller().onStartResumeClicked()
            2 -> {
                val presenter = activity.controller()
                presenter.setErrorMessage(null, false)
                val state = presenter.state
                val splashScreenActivity = presenter.activity
                if (state == DOWNLOADING || state == PAUSED) {
                    // Reuses a dialog already under the tag, so repeated clicks do not show a
                    // second one.
                    var frag =
                        (splashScreenActivity.supportFragmentManager.findFragmentByTag("DOWNLOAD_STOP_DIALOG") as ConfirmDialog?)
                    if (frag == null) {
                        frag = ConfirmDialog.newConfirmDialog(
                            true, splashScreenActivity.getActivityFlavorString(R.string.stop),
                            splashScreenActivity.getActivityFlavorString(R.string.sentence_lost_data),
                            splashScreenActivity.getActivityFlavorString(R.string.yes)
                        )
                        frag.show(
                            splashScreenActivity.supportFragmentManager, "DOWNLOAD_STOP_DIALOG"
                        )
                    }
                    // Set on both paths, so a dialog found by tag also reports to the current
                    // listener.
                    frag.dismissCallback = presenter.downloadListener
                } else if (state != IDLE) {
                    splashScreenActivity.onError(
                        ErrorReport.from(
                            IllegalStateException("On stop clicked from illegal state : ${presenter.state!!.name}")
                        ).error
                    )
                }
            }
            3 -> activity.controller().onStartResumeClicked()
            else -> {
                // Stays true unless one of the allowed cases below finishes the splash; for
                // example DOWNLOADING in any mode other than OFFLINE_MODE falls through to the
                // error report.
                var hasError = true
                val presenter = activity.controller()
                presenter.setErrorMessage(null, false)
                val state = presenter.state
                if (state == PAUSED) {
                    if (presenter.downloadMode == SplashScreenActivity.SplashscreenDownloadMode.OFFLINE_MODE) {
                        presenter.state = IDLE
                        presenter.finishSplash()
                        hasError = false
                    }
                } else if (state == DOWNLOADING) {
                    if (presenter.downloadMode == SplashScreenActivity.SplashscreenDownloadMode.OFFLINE_MODE) {
                        // Only the downloading case stops the background service; a paused one
                        // just goes IDLE.
                        presenter.stopBackgroundService()
                        presenter.state = IDLE
                        presenter.finishSplash()
                        hasError = false
                    }
                } else if (state == COMPLETED) {
                    // A finished download can be skipped in any download mode.
                    presenter.finishSplash()
                    hasError = false
                }
                if (hasError) {
                    val message = "Skip button clicked in state : ${presenter.state!!.name}"
                    presenter.activity.onError(
                        ErrorReport.from(IllegalStateException(message)).error
                    )
                }
            }
        }
    }
}
