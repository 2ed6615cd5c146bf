/*
 * Works like the contrast handler but for luminosity: the Double is narrowed to Float, stored, and
 * the renderer is then refreshed. It needs an attached activity, because activity!! throws
 * otherwise.
 */
package app.settings

import app.items.SliderItem
import app.prefs.AppPreferences

/** Stores the slider's value under LUMINOSITY_VALUE, then refreshes the scene with it. */
internal class LuminosityChangeHandler(private val controller: SettingsController) : (SliderItem, Double) -> Unit {
    override fun invoke(item: SliderItem, value: Double) {
        AppPreferences.setFloat(controller.activity!!, "LUMINOSITY_VALUE", value.toFloat())
        SettingsController.refreshRenderer(controller)
    }
}
