/*
 * A function object that asks the controller to work out again the state of only the next and
 * previous product buttons; the fragment manager is not used.
 */
package navigation

import app.configurator2.DrawingAction
import app.visualization.VisualizationController
import androidx.fragment.app.FragmentManager

/**
 * Shows the next and previous product buttons again as the current selection allows.
 */
object EnableNavigation : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(controller: VisualizationController, fragmentManager: FragmentManager) {
        controller.updateButtons(setOf(DrawingAction.NEXT_PRODUCT, DrawingAction.PREVIOUS_PRODUCT))
    }
}
