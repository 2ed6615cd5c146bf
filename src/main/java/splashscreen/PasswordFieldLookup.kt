/*
 * Finds the password edit field in the splash view on each call.
 */
package splashscreen

import android.widget.EditText
import com.talrerel.osmose.android.duvivier.R

class PasswordFieldLookup(private val holder: SplashScreenView) : () -> EditText {
  override fun invoke(): EditText = holder.findViewById2(R.id.password_field)
}
