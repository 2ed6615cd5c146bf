package app.settings

import android.content.Context

import app.prefs.AppPreferences as Preferences

/**
 * Reads a boolean preference by key; null when the value is absent.
 */
class SettingReader(private val key: String) : (Context) -> Boolean? {

    override fun invoke(context: Context): Boolean? {
        return Preferences.getBoolean(context, key)
    }
}
