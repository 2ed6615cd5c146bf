/*
 * Produces the login hint. It returns the flavor big hint, formatted with the hint mail string,
 * when the presenter has no default credentials and the display resource flag is true; otherwise
 * it returns null.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController
import com.talrerel.osmose.android.duvivier.R

class LoginHintProvider(private val presenter: SplashScreenController, private val activity: SplashScreenActivity) : () -> String? {
  override fun invoke(): String? {
    val hintText =
      if (!presenter.hasDefaultCredentials() && activity.resources.getBoolean(R.bool.splaschscreen_display_big_hint)) {
        val hint = activity.getFlavorString(R.string.login_big_hint_mail)
        activity.getFlavorString(R.string.login_big_hint, hint)
      } else null

    // Blank results such as "  " also become null, so callers handle only null.
    return if (hintText == null || hintText.isBlank()) null else hintText
  }
}
