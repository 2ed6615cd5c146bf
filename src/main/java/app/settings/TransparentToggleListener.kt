/*
 * Stores the toggle's checked state as SCREENSHOTATOR_OUTPUT_TRANSPARENT, then calls
 * applyScreenshotSettings; the write comes first so that call runs after the new value is stored.
 */
package app.settings

import android.widget.CompoundButton
import app.core.ServiceLocator
import app.prefs.AppPreferences

internal object TransparentToggleListener : Function2<CompoundButton, Boolean, Unit> {
    override fun invoke(p0: CompoundButton, p1: Boolean) {
        AppPreferences.setBoolean(p0.context, "SCREENSHOTATOR_OUTPUT_TRANSPARENT", p1)
        ServiceLocator.applyScreenshotSettings()
    }
}
