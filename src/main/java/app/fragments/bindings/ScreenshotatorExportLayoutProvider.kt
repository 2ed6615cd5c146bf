/*
 * Looks up the screenshotator_layout_export layout in the holder on every call, with no caching.
 * The result is nullable, so callers must handle a missing layout.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelConstraintLayout

class ScreenshotatorExportLayoutProvider(
    private val holder: ScreenshotatorView
) : () -> TalrerelConstraintLayout? {
    override fun invoke() = holder.findViewById<TalrerelConstraintLayout?>(R.id.screenshotator_layout_export)
}
