/*
 * Stores the numeric value, truncated to Int, as the CONFIGURATION_MAX_COUNT preference.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

object MaxConfigurationCountAction : Function2<Context, Double, Unit> {
    override fun invoke(contextRef: Context, int: Double) {
        AppPreferences.setInt(contextRef, int.toInt(), "CONFIGURATION_MAX_COUNT")
    }
}
