/*
 * Resets the login form. It empties both fields of the given view and tells the activity the form
 * was cleared. It then clears the error message, calls cancelCallbacksFor and restarts the splash
 * flow with false.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController

class ResetFormUpdate(private val presenter: SplashScreenController, private val activity: SplashScreenActivity) : (SplashScreenView) -> Unit {
  override fun invoke(view: SplashScreenView) {
    val emailField = view.emailField
    emailField.setText(null)
    val passwordField = view.passwordField
    passwordField.setText(null)
    activity.onLoginFormCleared()
    presenter.setErrorMessageFor(null, false)
    presenter.cancelCallbacksFor()
    presenter.startSplashFlow(false)
  }
}
