/*
 * Finds the pause/resume button and registers ALPHA_IN and ALPHA_OUT as its show and hide
 * transitions; a repeated call overwrites that entry.
 */
package splashscreen

import android.widget.Button
import app.launch.TransitionType
import com.talrerel.osmose.android.duvivier.R

class PauseResumeButtonLookup(private val holder: SplashScreenView) : () -> Button {
  override fun invoke(): Button {
    val button = holder.findViewById2<Button>(R.id.pause_resume_button)
    val map = SplashScreenView.getAnimatedViews(holder)
    map[button] = Pair(TransitionType.ALPHA_IN, TransitionType.ALPHA_OUT)
    return button
  }
}
