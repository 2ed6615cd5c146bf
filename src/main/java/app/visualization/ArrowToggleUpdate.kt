/*
 * Switches the top bar's close button to a down arrow when expanded and an up arrow otherwise,
 * then fades the button in; the icon is set first, so the fade shows the new arrow.
 */
package app.visualization

import app.launch.TransitionType
import app.launch.ViewAnimator
import com.talrerel.osmose.android.duvivier.R

class ArrowToggleUpdate(
    private val holder: VisualizationTopBar,
    private val expanded: Boolean
) : () -> Unit {

    override fun invoke() {
        val arrowRes = if (expanded) {
            R.drawable.ic_action_arrow_bottom
        } else {
            R.drawable.ic_action_arrow_top
        }

        VisualizationTopBar.getCloseButton(holder).setImageResource(arrowRes)
        ViewAnimator.createAnimation(
            VisualizationTopBar.getCloseButton(holder),
            TransitionType.ALPHA_IN
        ).start()
    }
}
