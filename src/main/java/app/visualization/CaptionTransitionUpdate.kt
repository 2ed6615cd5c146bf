/*
 * Replaces the top bar subtitle text with an animated transition on the subtitle's parent, which
 * must be a ViewGroup or the cast throws.
 */
package app.visualization

import android.view.ViewGroup
import androidx.transition.TransitionManager

class CaptionTransitionUpdate(
    private val holder: VisualizationTopBar,
    private val text: String
) : (Boolean) -> Unit {

    override fun invoke(haveData: Boolean) {
        val captionView = VisualizationTopBar.getSubtitleView(holder)
        val parent = captionView.parent as ViewGroup
        // Ending any running transitions first settles the parent's views, and unchanged text
        // starts no new transition, so repeated calls with the same string show nothing.
        TransitionManager.endTransitions(parent)
        val previous = captionView.text
        if (previous != text) {
            TransitionManager.beginDelayedTransition(
                captionView.parent as ViewGroup,
                VisualizationTopBar.getMainTransition(holder)
            )
            captionView.text = text
        }
    }
}
