/*
 * Writes the new value through DisplayPreferences.setScale, which narrows it to float, before
 * calling onFilterSettingsChanged, so the controller reads the value already stored.
 */
package app.settings

import android.content.Context
import app.settings2.DisplayPreferences

/** Stores the AR filter value under ROTATION_FILTER_DCUTOFF, then lets the filters take it. */
internal class RotationFilterChangeHandler(private val controller: SettingsController) : (Context, Double) -> Unit {
    override fun invoke(context: Context, value: Double) {
        DisplayPreferences.setScale(context, value, "ROTATION_FILTER_DCUTOFF")
        controller.onFilterSettingsChanged()
    }
}
