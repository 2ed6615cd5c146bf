/*
 * Looks up the screenshotator_export_title text view in the holder on every call. The result is
 * nullable, so callers must check it.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class ScreenshotatorExportTitleProvider(
    private val holder: ScreenshotatorView
) : () -> TalrerelTextView? {
    override fun invoke() = holder.findViewById<TalrerelTextView?>(R.id.screenshotator_export_title)
}
