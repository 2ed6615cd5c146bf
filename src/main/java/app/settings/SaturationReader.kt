/*
 * Reads the SATURATION_VALUE float preference, widened to Double.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

object SaturationReader : (Context) -> Double {
    override fun invoke(context: Context): Double {
        return AppPreferences.getFloat(context, "SATURATION_VALUE").toDouble()
    }
}
