package app.settings

import android.content.Context

import app.prefs.AppPreferences as Preferences

/**
 * Reads an int preference by key (a spinner's stored position).
 */
class SettingReader(private val key: String) : (Context) -> Int? {

    override fun invoke(context: Context): Int? {
        return Preferences.getInt(context, key)
    }
}
