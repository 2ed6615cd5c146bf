/*
 * Reads the ROTATION_FILTER_DCUTOFF scale preference through DisplayPreferences for the given
 * context.
 */
package app.settings

import android.content.Context
import app.settings2.DisplayPreferences

internal object RotationFilterReader : (Context) -> Any {
    override fun invoke(context: Context) =
        DisplayPreferences.getScale(context, "ROTATION_FILTER_DCUTOFF")
}
