/*
 * Finds the screenshot close view on the holder at every call and returns it without any cast.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R

class ScreenshotCloseLookup(
    private val holder: ScreenshotView
) : () -> Any? {
    override fun invoke(): Any? {
        return holder.findViewById(
            R.id.fragment_visualization_screenshot_close
        )
    }
}
