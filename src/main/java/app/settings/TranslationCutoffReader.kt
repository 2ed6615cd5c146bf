/*
 * Reads the cutoff from preferences on every call, widening the stored float back to Double
 * through DisplayPreferences.getScale.
 */
package app.settings

import android.content.Context
import app.settings2.DisplayPreferences

/** The minimum cutoff of the AR translation filter. */
internal object TranslationCutoffReader : (Context) -> Double {
    override fun invoke(context: Context): Double =
        DisplayPreferences.getScale(context, "TRANSLATION_FILTER_MINCUTOFF")
}
