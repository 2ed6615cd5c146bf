/*
 * Opens the project creation dialog in edit mode for the current project, wired back to the given
 * ToolRecap. The project comes from the primary model's current state and travels in the arguments
 * bundle, together with a localized edit title.
 */
package app.visualization

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialog.ProjectCreationDialog
import app.core.ServiceLocator
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.duvivier.R
import app.fragments.getFlavorString

class ToolRecapEditionDialogOpener(private val toolRecap: ToolRecap) :
    Function2<RecapFragmentHolder, FragmentManager, Unit> {
    override fun invoke(recapFragmentHolder: RecapFragmentHolder, fm: FragmentManager) {
        val context = toolRecap.requireContext()
        val project = ServiceLocator.getPrimaryModel().model.currentState.project
        val dialog = ProjectCreationDialog()
        dialog.arguments = Bundle().apply {
            // Both destructive mode and the cancel button are switched off through these argument
            // flags.
            putBoolean("DestructiveModeKey", false)
            putBoolean("CancelButtonKey", false)
            putString("TitleKey", context.getFlavorString(R.string.edit))
            putSerializable("PROJECT_CREATION_PROJECT_KEY", project)
        }
        dialog.setEditionState(true)
        // toolRecap fills both the listener and the projectHost role of the dialog.
        dialog.listener = toolRecap
        dialog.projectHost = toolRecap
        // The tag lets the fragment manager find this dialog instance later.
        dialog.show(fm, "ToolRecapDialogEditionProject")
    }
}
