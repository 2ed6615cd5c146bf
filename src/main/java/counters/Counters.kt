/*
 * Reads the preferences on every call instead of caching; set writes with apply, which updates the
 * in-memory value at once and writes to disk asynchronously.
 */
package counters

import app.prefs.AppPreferences

/** Reads and writes the user's counters in the app's preferences; a counter never written is 0. */
class Counters {
    fun get(key: CounterKey): Int = AppPreferences.getPreferences().getInt(key.name, 0)

    fun set(key: CounterKey, value: Int) {
        AppPreferences.getPreferences().edit().putInt(key.name, value).apply()
    }
}
