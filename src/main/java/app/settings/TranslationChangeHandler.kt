/*
 * Same order as the rotation handler: the value goes through DisplayPreferences.setScale, narrowed
 * to float, before onFilterSettingsChanged runs, so the filters read it.
 */
package app.settings

import android.content.Context
import app.settings2.DisplayPreferences

/** Stores the AR filter value under TRANSLATION_FILTER_MINCUTOFF, then lets the filters take it. */
internal class TranslationChangeHandler(private val controller: SettingsController) : (Context, Double) -> Unit {
    override fun invoke(context: Context, value: Double) {
        DisplayPreferences.setScale(context, value, "TRANSLATION_FILTER_MINCUTOFF")
        controller.onFilterSettingsChanged()
    }
}
