/*
 * Runs when the login button is pressed: clears focus from both fields, hides the keyboard, flags
 * a full download, and then acts on the controller's current state. Default or stored credentials
 * go through the terms-of-use check before downloading, a paused download resumes, and any other
 * state is reported to the activity as an IllegalStateException.
 */
package splashscreen

import android.view.View
import app.dialog.TermsOfUseDialog2 as AcceptTermsDialogFragment
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import app.diagnostics.ErrorReport2 as ErrorReport
import app.prefs.AppPreferences
import splashscreen.DownloadState.DEFAULT_CREDENTIALS
import splashscreen.DownloadState.PAUSED
import splashscreen.DownloadState.STORED_CREDENTIALS
import splashscreen.DownloadState.WAITING_CREDENTIALS
import app.launch.ViewUtils

class LoginClickAction(
    private val view: View,
    private val activity: SplashScreenActivity,
) : (SplashScreenView) -> Unit {

    override fun invoke(holder: SplashScreenView) {
        holder.passwordField.clearFocus()
        holder.emailField.clearFocus()
        ViewUtils.hideKeyboard(view)

        // Written before the state is checked, so the flag is set even when the click ends in an
        // error.
        AppPreferences.setBoolean(activity, "FULL_DOWNLOAD", true)

        val presenter = activity.controller()
        val state = presenter.state
        val splashScreenActivity = presenter.activity

        when (state) {
            DEFAULT_CREDENTIALS, STORED_CREDENTIALS -> {
                // Nothing happens in these states unless the activity allows a login.
                if (splashScreenActivity.canLogin()) {
                    val frag = AcceptTermsDialogFragment.newFragment(
                        splashScreenActivity,
                        splashScreenActivity.supportFragmentManager,
                        presenter.lifecycleHelper,
                        true
                    )
                    // When newFragment returns false, crash reporting is switched on and
                    // persisted, and the download flow starts here; when it returns true, this
                    // click starts nothing more.
                    if (!frag) {
                        AppPreferences.setBoolean(
                            splashScreenActivity.applicationContext, "CRASH_REPORTING_STATE", true
                        )
                        TalrerelApplication.initCrashReporting(splashScreenActivity.applicationContext)
                        presenter.startDownloadFlow(true)
                    }
                }
            }
            // Credentials typed in the form, or a paused download, go straight to downloading; the
            // typed ones are read (and refused when a field is empty) and stored first.
            WAITING_CREDENTIALS -> presenter.startDownloadFlow(true)
            PAUSED -> presenter.startDownload(true)
            else -> {
                splashScreenActivity.onError(
                    ErrorReport.from(
                        IllegalStateException("Login button clicked in state : ${presenter.state!!.name}")
                    ).error
                )
            }
        }
    }
}
