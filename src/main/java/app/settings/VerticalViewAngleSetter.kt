/*
 * Stores a vertical view angle as an integer preference, truncating toward zero: -10.7 becomes
 * -10.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object VerticalViewAngleSetter : (Context, Double) -> Unit {

  override fun invoke(context: Context, verticalAngle: Double) {
    AppPreferences.setInt(
      context, verticalAngle.toInt(), "SCREENSHOTATOR_VIEW_ANGLE_VERTICAL"
    )
  }
}
