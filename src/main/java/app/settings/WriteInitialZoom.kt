/*
 * Stores the value as the float initial-zoom preference. Narrowing to Float keeps only about seven
 * significant digits.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object WriteInitialZoom : (Context, Double) -> Unit {
    override fun invoke(context: Context, value: Double) {
        AppPreferences.setFloat(context, "CONFIGURATOR_INITIAL_ZOOM", value.toFloat())
    }
}
