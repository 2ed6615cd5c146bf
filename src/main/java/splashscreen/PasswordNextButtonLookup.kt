/*
 * Finds the password next button without registering any show or hide transition.
 */
package splashscreen

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class PasswordNextButtonLookup(private val holder: SplashScreenView) : () -> View {
  override fun invoke(): View = holder.findViewById2(R.id.password_next_button)
}
