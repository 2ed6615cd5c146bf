/*
 * Stores a horizontal view angle as an integer preference; toInt truncates toward zero, so 45.9
 * becomes 45.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object HorizontalViewAngleSetter : (Context, Double) -> Unit {

  override fun invoke(context: Context, horizontalAngle: Double) {
    AppPreferences.setInt(
      context, horizontalAngle.toInt(), "SCREENSHOTATOR_VIEW_ANGLE_HORIZONTAL"
    )
  }
}
