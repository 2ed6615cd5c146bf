/*
 * Checked-change listener that writes the button's checked state as the all-screens-visible
 * display preference.
 */
package app.settings

import android.widget.CompoundButton

internal object CompoundCheckListener : Function2<CompoundButton, Boolean, Unit> {
    override fun invoke(p0: CompoundButton, p1: Boolean) {
        app.settings2.DisplayPreferences.setAllScreensVisible(p0.context, p1)
    }
}
