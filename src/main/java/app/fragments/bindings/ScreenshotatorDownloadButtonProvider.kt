/*
 * Looks up screenshotator_tools_download in the holder on every call, with no caching; the result
 * is nullable.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class ScreenshotatorDownloadButtonProvider(
    private val holder: ScreenshotatorView
) : () -> View? {
    override fun invoke() = holder.findViewById<View?>(R.id.screenshotator_tools_download)
}
