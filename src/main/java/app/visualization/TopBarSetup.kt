/*
 * Prepares the visualization top bar. It posts a UserContextRunnable built from the user context
 * state, the activity and the stored IS_AR_CORE_AVAILABLE preference. If the primary model is
 * marked visited, it also updates the buttons with ConfiguratorMenu.spreadConfigKeys.
 */
package app.visualization

import app.chooser2.VisualizationPresenter
import app.configurator2.ConfiguratorMenu
import app.core.ServiceLocator
import app.graph2.GraphNode
import app.prefs.AppPreferences
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class TopBarSetup(
    private val fragment: VisualizationMainFragment,
) : (VisualizationController) -> Unit {
    override fun invoke(controller: VisualizationController) {
        val activity = fragment.requireActivity()
        val experience = ServiceLocator.getPrimaryModel().model.userContextState
        // Posting defers the runnable to the root view's queue, so it runs after this call, while
        // the button update below happens right away.
        controller.rootView.post(
            UserContextRunnable(
                experience,
                controller,
                activity,
                AppPreferences.getBoolean(
                    controller.context,
                    "IS_AR_CORE_AVAILABLE"
                )
            )
        )
        if (ServiceLocator.getPrimaryModel().visited) {
            controller.updateButtons(ConfiguratorMenu.spreadConfigKeys)
        }
    }
}
