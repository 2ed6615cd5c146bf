/*
 * Reads the stored LUMINOSITY_VALUE float preference for the given context and widens it to
 * Double.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object LuminosityReader : (Context) -> Double {
    override fun invoke(context: Context): Double =
        AppPreferences.getFloat(context, "LUMINOSITY_VALUE").toDouble()
}
