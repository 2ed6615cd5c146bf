/*
 * Returns the DisplayPreferences scale stored under TRANSLATION_FILTER_BETA, unlike the other
 * readers here, which use AppPreferences.
 */
package app.settings

import android.content.Context
import app.settings2.DisplayPreferences

internal object ReadTranslationFilterBeta : (Context) -> Double {
    override fun invoke(context: Context) =
        DisplayPreferences.getScale(context, "TRANSLATION_FILTER_BETA")
}
