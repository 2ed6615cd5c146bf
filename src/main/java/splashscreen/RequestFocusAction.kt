/*
 * Moves input focus to the password field of the splash view.
 */
package splashscreen

object RequestFocusAction : (SplashScreenView) -> Unit {

    override fun invoke(view: SplashScreenView) {
        view.passwordField.requestFocus()
    }
}
