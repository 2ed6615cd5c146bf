/*
 * Supplies a stored float, or null when the key is absent. A present key is still checked through
 * fallbackFloat, which throws for unknown keys.
 */
package app.prefs

import android.content.Context

internal class NullableFloatPreferenceLoader(private val context: Context, private val key: String) :
    Function0<Float?> {
    override fun invoke(): Float? {
        return if (AppPreferences.getPreferences().contains(key)) AppPreferences.getPreferences().getFloat(
            key, app.prefs.AppPreferences.fallbackFloat(context, key)
        ) else null

    }
}
