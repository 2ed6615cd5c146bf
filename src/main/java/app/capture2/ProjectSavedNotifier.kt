/*
 * Each navigation host registered with the presenter is cast to VisualizationMainFragment, so a
 * host of another type throws ClassCastException. The message and button texts are read through
 * the fragment's flavor strings. The button's Action wraps a ProjectOpener for the saved project.
 */
package app.capture2

import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.Project
import app.fragments.getFragmentFlavorString
import app.visualization.ProjectOpener
import app.chooser2.VisualizationPresenter
import app.callback.Action
import app.ui.UiMessages

/**
 * Shows the saved-project message, with an action that opens the project,
 * on every registered visualization fragment.
 * @param p the Project that was saved
 */
class ProjectSavedNotifier(
    private val p: Project,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerOp: VisualizationPresenter) {
        // With no registered hosts, no message is shown.
        controllerOp.listenerRegistry.navigationHosts.forEach { listener ->
            val frag: BaseFragment<*> = listener as VisualizationMainFragment
            // The message is shown on the fragment's host, one per host, so several hosts get
            // several messages.
            UiMessages.displayMessage(
                frag.host,
                frag.getFragmentFlavorString(
                    R.string.sentence_success_saved,
                ),
                0,
                frag.getFragmentFlavorString(
                    R.string.open_project,
                ),
                Action(ProjectOpener(
                    p,
                )),
            )
        }
    }
}
