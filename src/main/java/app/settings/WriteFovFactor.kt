/*
 * Stores the value as the integer FOV factor. toInt truncates toward zero, so 2.9 is saved as 2.
 * setInt takes the value before the key.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object WriteFovFactor : (Context, Double) -> Unit {
    override fun invoke(context: Context, value: Double) {
        AppPreferences.setInt(
            context,
            value.toInt(),
            "SCREENSHOTATOR_FOV_FACTOR",
        )
    }
}
