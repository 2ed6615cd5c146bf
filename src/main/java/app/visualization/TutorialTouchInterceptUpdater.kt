/*
 * Syncs the controller's touch intercept overlay with whether the user tutorial is displayed.
 * While it is displayed, the overlay is visible and the fragment's step is hidden. Otherwise the
 * overlay is gone and the step is shown.
 */
package app.visualization

import android.view.View
import app.core.ServiceLocator
import app.settings2.DisplayPreferences
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class TutorialTouchInterceptUpdater(private val fragment: VisualizationMainFragment) :
    (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        val tutorialState = ServiceLocator.getPrimaryModel().model.userTutorialState
        controller.touchInterceptView.visibility =
            if (tutorialState.isDisplayed) View.VISIBLE else View.GONE
        if (tutorialState.isDisplayed) {
            // The configurator screen's display preferences are reset before the step is hidden.
            DisplayPreferences.resetScreen(controller.context, "CONFIGURATOR_SCREEN_ID")
            fragment.hideStep(null)
        } else {
            fragment.showStep(null)
        }
    }
}
