/*
 * Opens a project creation dialog for the primary model's current project, with the fragment as
 * its listener, under the tag VisualizationProjectCreation.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.core.ServiceLocator
import app.dialog.ProjectCreationDialog
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class ShowProjectCreationAction(
    private val fragment: VisualizationMainFragment
) : (VisualizationController, FragmentManager) -> Unit {

    override fun invoke(
        toolbox: VisualizationController,
        fragmentManager: FragmentManager
    ) {
        // requireContext throws if the fragment is not attached, so this action must run while it
        // is.
        val activity = fragment.requireContext()
        val project = ServiceLocator.getPrimaryModel()
            .model
            .currentState
            .project
        val dialog = ProjectCreationDialog.FACTORY.create(
            activity,
            project
        )
        // The listener is assigned before show, so it is in place from the moment the dialog is
        // displayed.
        dialog.listener = fragment
        dialog.show(
            fragmentManager,
            "VisualizationProjectCreation"
        )
    }
}
