/*
 * Stores a new rotation filter beta, then calls onFilterSettingsChanged, so the controller only
 * hears of the change after it is saved.
 */
package app.settings

import android.content.Context

import app.settings2.DisplayPreferences as AppSettings

class RotationBetaCutoffSetter(private val controller: SettingsController) : (Context, Double) -> Unit {

    override fun invoke(context: Context, value: Double) {
        AppSettings.putDouble(context, value, "ROTATION_FILTER_BETA")
        controller.onFilterSettingsChanged()
    }
}
