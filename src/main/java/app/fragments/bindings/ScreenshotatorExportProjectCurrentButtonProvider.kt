/*
 * Looks up screenshotator_export_project_current in the holder on every call, with no caching; the
 * result is nullable, so check it.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class ScreenshotatorExportProjectCurrentButtonProvider(
    private val holder: ScreenshotatorView
) : () -> View? {
    override fun invoke() = holder.findViewById<View?>(R.id.screenshotator_export_project_current)
}
