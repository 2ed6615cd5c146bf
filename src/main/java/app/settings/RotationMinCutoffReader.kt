/*
 * Returns the stored rotation filter minimum cutoff, or null when the preference layer has none.
 */
package app.settings

import android.content.Context

import app.settings2.DisplayPreferences as AppSettings

object RotationMinCutoffReader : (Context) -> Double? {
    override fun invoke(context: Context): Double? = AppSettings.getDouble(context, "ROTATION_FILTER_MINCUTOFF")
}
