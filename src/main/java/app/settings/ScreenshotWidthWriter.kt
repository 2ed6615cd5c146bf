/*
 * Stores a width as the SCREENSHOTATOR_OUTPUT_WIDTH int preference; toInt truncates, so 1080.9
 * becomes 1080.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

object ScreenshotWidthWriter : (Context, Double) -> Unit {
    override fun invoke(context: Context, width: Double) {
        AppPreferences.setInt(context, width.toInt(), "SCREENSHOTATOR_OUTPUT_WIDTH")
    }
}
