/*
 * Returns the vertical view angle preference, stored as an integer, converted to a double.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object VerticalViewAngleGetter : (Context) -> Double {

  override fun invoke(context: Context): Double {
    return AppPreferences.getInt(context, "SCREENSHOTATOR_VIEW_ANGLE_VERTICAL").toDouble()
  }
}
