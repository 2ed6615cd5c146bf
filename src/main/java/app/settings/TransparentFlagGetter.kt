/*
 * Reads the SCREENSHOTATOR_OUTPUT_TRANSPARENT boolean preference for the given Context through
 * getBoolean2.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object TransparentFlagGetter : Function1<Context, Boolean> {
    override fun invoke(p0: Context): Boolean {
        return AppPreferences.getBoolean2(p0, "SCREENSHOTATOR_OUTPUT_TRANSPARENT")
    }
}
