/*
 * A function object that turns off the next and previous product buttons; the fragment manager
 * argument is not used.
 */
package navigation

import app.configurator2.DrawingAction
import app.visualization.VisualizationController
import androidx.fragment.app.FragmentManager

/**
 * Hides the next and previous product buttons (the white-page camera leaves no product to move to).
 */
object DisableNavigation : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(controller: VisualizationController, fragmentManager: FragmentManager) {
        // Both buttons are set off outright, whatever the current selection is.
        controller.setButtonState(DrawingAction.NEXT_PRODUCT, false)
        controller.setButtonState(DrawingAction.PREVIOUS_PRODUCT, false)
    }
}
