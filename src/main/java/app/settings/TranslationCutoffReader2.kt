/*
 * Reads the TRANSLATION_FILTER_DCUTOFF scale preference for the given context.
 */
package app.settings

import android.content.Context
import app.settings2.DisplayPreferences
import kotlin.jvm.internal.Lambda

object TranslationCutoffReader2 : Lambda<Double>(1), Function1<Context, Double> {
  override fun invoke(it: Context): Double {
    return DisplayPreferences.getScale(it, "TRANSLATION_FILTER_DCUTOFF")
  }
}
