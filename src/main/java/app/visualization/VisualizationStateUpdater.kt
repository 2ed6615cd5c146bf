/*
 * Updates the primary model's toolbox according to whether the user tutorial is displayed, then
 * updates the tutorial touch intercept on the host.
 */
package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import app.configurator5.IsBannerEnabledQuery
import app.configurator5.ResetSelectionOperation
import app.core.ServiceLocator

internal class VisualizationStateUpdater(
    private val fragment: VisualizationMainFragment
) : (VisualizationController) -> Unit {
    override fun invoke(host: VisualizationController) {
        // The tutorial flag picks one of the two toolbox actions: IsBannerEnabledQuery when it is
        // displayed, ResetSelectionOperation otherwise.
        if (ServiceLocator.getPrimaryModel().model.userTutorialState.isDisplayed) {
            ServiceLocator.getPrimaryModel().toolbox.perform(IsBannerEnabledQuery)
        } else {
            ServiceLocator.getPrimaryModel().toolbox.perform(ResetSelectionOperation)
        }
        // This runs in both branches, after the toolbox action.
        TutorialTouchInterceptUpdater(fragment).invoke(host)
    }
}
