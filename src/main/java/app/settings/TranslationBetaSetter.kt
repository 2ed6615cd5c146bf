/*
 * Stores the value as the TRANSLATION_FILTER_BETA scale preference, then calls refreshRenderer on
 * the settings controller.
 */
package app.settings

import android.content.Context
import app.settings2.DisplayPreferences
import kotlin.jvm.internal.Lambda

class TranslationBetaSetter(val `this$0`: SettingsController) : Lambda<Unit>(2), Function2<Context, Double, Unit> {
  override fun invoke(c: Context, v: Double) {
    DisplayPreferences.setScale(c, v, "TRANSLATION_FILTER_BETA")
    SettingsController.refreshRenderer(`this$0`)
  }
}
