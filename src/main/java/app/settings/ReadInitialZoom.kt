/*
 * Reads the float initial-zoom preference as a Double. WriteInitialZoom stores it back as a float
 * under the same key.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences

internal object ReadInitialZoom : (Context) -> Double {
    override fun invoke(context: Context) = AppPreferences.getFloat(
        context,
        "CONFIGURATOR_INITIAL_ZOOM",
    ).toDouble()
}
