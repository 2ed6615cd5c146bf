/*
 * Reads the CONFIGURATION_MAX_COUNT integer preference and widens it to Double for the caller.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object MaxCountGetter : Function1<Context, Double> {
    override fun invoke(p0: Context): Double {
        return AppPreferences.getInt(p0, "CONFIGURATION_MAX_COUNT").toDouble()
    }
}
