/*
 * Stores a Double height into the SCREENSHOTATOR_OUTPUT_HEIGHT integer preference; toInt
 * truncates, so 720.9 becomes 720.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object ScreenshotHeightSetter : Function2<Context, Double, Unit> {
    override fun invoke(p0: Context, p1: Double) {
        AppPreferences.setInt(p0, p1.toInt(), "SCREENSHOTATOR_OUTPUT_HEIGHT")
    }
}
