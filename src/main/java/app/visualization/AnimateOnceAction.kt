/*
 * Hides the screenshot with animation when the host reports a completed animation, then clears
 * that flag and refreshes the fragment's toolbar; the result is always true.
 */
package app.visualization

import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class AnimateOnceAction(
    val state: ScreenshotHost,
    val fragment: VisualizationMainFragment,
) : (VisualizationController) -> Boolean {
    override fun invoke(visualizationController: VisualizationController): Boolean {
        if (state.isAnimationCompleted) {
            visualizationController.hideScreenshot(AnimationMode.ANIMATE)
            // Clearing the flag makes later calls do nothing until the flag is set again.
            state.isAnimationCompleted = false
            fragment.refreshToolbar()
        }
        return true
    }
}
