/*
 * Takes down the screenshot overlay by removing the fragment tagged ScreenshotatorFragmentTag with
 * a fade, then fading out the activity's content container.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.launch.TransitionType
import app.launch.ViewAnimator
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class RemoveScreenshotAction(
    val fragment: VisualizationMainFragment,
) : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(
        visualizationController: VisualizationController,
        fragmentManager: FragmentManager,
    ) {
        // The fragment's activity must be a BaseActivity, or the cast throws before anything is
        // removed.
        val baseActivity =
            fragment.activity
                as BaseActivity
        val screenshotFragment =
            fragmentManager.findFragmentByTag("ScreenshotatorFragmentTag")
        // With no screenshot fragment the removal is skipped, but the content fade-out below still
        // runs.
        if (screenshotFragment != null) {
            // commitNow removes the fragment synchronously, before the fade-out animation is
            // started.
            fragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .remove(screenshotFragment)
                .commitNow()
        }
        ViewAnimator.Companion
            .createAnimation(
                baseActivity.contentContainer,
                TransitionType.ALPHA_OUT,
            ).start()
    }
}
