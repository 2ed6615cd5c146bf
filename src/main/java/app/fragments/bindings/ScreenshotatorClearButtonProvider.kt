/*
 * Looks up screenshotator_tools_clear in the holder on every call; the result is nullable.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class ScreenshotatorClearButtonProvider(
    private val holder: ScreenshotatorView
) : () -> View? {
    override fun invoke() = holder.findViewById<View?>(R.id.screenshotator_tools_clear)
}
