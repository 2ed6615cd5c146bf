/*
 * Reads the screenshot output height from AppPreferences on every invocation; nothing is cached
 * between calls.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object ScreenshotHeightReader : (Context) -> Double {
    /**
     * Stored as an int, so it is widened to Double for the caller.
     */
    override fun invoke(context: Context) = AppPreferences.getInt(
        context,
        "SCREENSHOTATOR_OUTPUT_HEIGHT",
    ).toDouble()
}
