/*
 * When invoked, writes both values into the app preferences through one editor.
 */
package feedback

import app.db2.DataLayer
import app.prefs.AppPreferences

/** Stores the analytics version and its date. */
class BoundsSet(private val analyticsVersion: Int, private val analyticsVersionDate: Int) : (DataLayer) -> Unit {

    override fun invoke(data: DataLayer) {
        // apply returns at once and writes in the background, so both keys change together.
        AppPreferences.getPreferences().edit()
            .putInt("ANALYTICS_VERSION", analyticsVersion)
            .putInt("ANALYTICS_VERSION_DATE", analyticsVersionDate)
            .apply()
    }
}
