/*
 * Sets the top bar title to a fixed text, animating the change with the bar's main transition.
 * Unchanged text is left alone.
 */
package app.visualization

import android.view.ViewGroup
import androidx.transition.TransitionManager

/**
 * Animates a price text change on the top bar title, the same way CaptionTransitionUpdate does for
 * the subtitle.
 */
class TopBarTitleUpdater(
    private val holder: VisualizationTopBar,
    private val text: String
) : (Boolean) -> Unit {

    override fun invoke(haveData: Boolean) {
        val titleView = VisualizationTopBar.getTitleView(holder)
        // Ends any running transition on the title's parent first, so a new change does not start
        // mid-animation.
        TransitionManager.endTransitions(titleView.parent as ViewGroup)
        // Text equal to the current title starts no transition, and nothing is set.
        if (titleView.text != text) {
            TransitionManager.beginDelayedTransition(
                titleView.parent as ViewGroup,
                VisualizationTopBar.getMainTransition(holder)
            )
            titleView.text = text
        }
    }
}
