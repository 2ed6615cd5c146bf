/*
 * Clears the controller's shown capture by passing null to showCapture, in the two-argument
 * callback shape shared with the fragment removers.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

object ChildFragmentResetter : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(controller: VisualizationController, fm: FragmentManager) {
        controller.showCapture(null)
    }
}
