/*
 * Finds the password field wrapper and records EXPAND_HEIGHT and COLLAPSE_HEIGHT as its show and
 * hide transitions in the view's map.
 */
package splashscreen

import android.view.View
import app.launch.TransitionType
import com.talrerel.osmose.android.duvivier.R

class PasswordFieldWrapperLookup(private val holder: SplashScreenView) : () -> View {
  override fun invoke(): View {
    val v = holder.findViewById2<View>(R.id.password_field_wrapper)
    SplashScreenView.getAnimatedViews(holder)[v] = Pair(TransitionType.EXPAND_HEIGHT, TransitionType.COLLAPSE_HEIGHT)
    return v
  }
}
