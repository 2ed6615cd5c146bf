/*
 * Creates a ProjectCreationDialog for the primary model's current project using the recap's
 * context. It makes the recap the dialog's listener, then shows the dialog on the given
 * FragmentManager under a fixed tag.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.dialog.ProjectCreationDialog
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap

class ToolRecapDialogShower(
    private val recap: ToolRecap,
) : (RecapFragmentHolder, FragmentManager) -> Unit {
    override fun invoke(holder: RecapFragmentHolder, manager: FragmentManager) {
        ProjectCreationDialog.FACTORY.create(
            recap.requireContext(),
            ServiceLocator.getPrimaryModel().model.currentState.project,
        ).let {
            // The listener is assigned before show, so it is in place when the dialog appears.
            it.listener = recap
            it.show(manager, "ToolRecapDialogCreationProject")
        }
    }
}
