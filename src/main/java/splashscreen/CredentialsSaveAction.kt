/*
 * Picks the credential source for the splash form, fills in login and password from it, and then
 * either starts the download or leaves the form showing. The presenter's state is set first and
 * read back, so the second branch follows the first choice. The holder supplies the default
 * strings and the two text fields.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController
import com.talrerel.osmose.android.duvivier.R
import app.diagnostics.ErrorReport2 as ErrorReport
import app.prefs.AppPreferences
import app.launch.AnimationMode

class CredentialsSaveAction(
    private val presenter: SplashScreenController,
    private val activity: SplashScreenActivity,
    private val autoLogin: Boolean,
) : (SplashScreenView) -> Unit {

    override fun invoke(holder: SplashScreenView) {
        // Default credentials win over stored ones; only when neither exists does the form wait
        // for typed input.
        presenter.setState(
            when {
                presenter.hasDefaultCredentials() -> DownloadState.DEFAULT_CREDENTIALS
                presenter.checkStoredCredentials() -> DownloadState.STORED_CREDENTIALS
                else -> DownloadState.WAITING_CREDENTIALS
            }
        )
        val login: String?
        val password: String?
        when (presenter.state) {
            DownloadState.DEFAULT_CREDENTIALS -> {
                login = holder.getHolderFlavorString(R.string.default_login)
                password = holder.getHolderFlavorString(R.string.default_password)
            }
            DownloadState.STORED_CREDENTIALS -> {
                login = AppPreferences.getLogin()
                password = AppPreferences.getPassword()
                // Stored values are also copied into the form fields so the user sees them.
                holder.emailField.setText(login)
                holder.passwordField.setText(password)
            }
            DownloadState.WAITING_CREDENTIALS -> {
                login = holder.emailField.text.toString()
                password = holder.passwordField.text.toString()
            }
            else -> {
                activity.onError(
                    ErrorReport.from(
                        IllegalStateException("Try to save credentials in state : ${presenter.state!!.name}")
                    ).error
                )
                return
            }
        }

        // Any empty or null field keeps the user on the form with an animated start instead of
        // logging in, for example a stored login with no stored password.
        if (login.isNullOrEmpty() || password.isNullOrEmpty()) {
            presenter.startAnimation(AnimationMode.ANIMATE)
        } else {
            if (autoLogin) {
                presenter.storeCredentialsFor(login, password)
                presenter.startDownload(true)
            } else {
                presenter.startAnimation(AnimationMode.ANIMATE)
            }
        }
    }
}
