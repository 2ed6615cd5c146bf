/*
 * A singleton function object that reads the stored CONTRAST_VALUE float and widens it to Double.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object ContrastValueReader : (Context) -> Double {
    override fun invoke(context: Context): Double =
        AppPreferences.getFloat(context, "CONTRAST_VALUE").toDouble()
}
