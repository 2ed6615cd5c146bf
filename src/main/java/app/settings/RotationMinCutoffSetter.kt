package app.settings

import android.content.Context

import preferences.AppSettings

/**
 * Stores the rotation minimum cutoff, then notifies the controller.
 */
class RotationMinCutoffSetter(private val controller: SettingsController) : (Context, Double) -> Unit {

    override fun invoke(context: Context, value: Double) {
        AppSettings.putDouble(context, value, "ROTATION_FILTER_MINCUTOFF")
        controller.onFilterSettingsChanged()
    }
}
