/*
 * Copies the edited name, customer and login fields from the holder into the fragment's current
 * project. It then asks the session's configuration request to save the project info, with a
 * reload action bound to the presenter and project.
 */
package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import app.configurator.ConfigurationRequest
import app.core.ServiceLocator
import app.core.options.ProjectPresenter
import app.core.options.ProjectReloadAction
import app.core.options.ProjectSaveAction
import app.launch.ProjectInputFields
import app.launch.SearchFilterType

class ProjectDetailsSaveAction(private val fragment: ProjectDetailsFragment) : (ProjectDetailsHolder) -> Unit {

    override fun invoke(holder: ProjectDetailsHolder) {
        // Without a current project, the edits are dropped.
        val project = ProjectDetailsFragment.getProject(fragment) ?: return

        with(holder) {
            // The name is set only when a NAME field exists; customer and login go through
            // ProjectInputFields.saveTag.
            editTexts[SearchFilterType.NAME]?.let { project.setName(it.text.toString()) }
            ProjectInputFields.saveTag(editTexts, SearchFilterType.CUSTOMER, project)
            ProjectInputFields.saveTag(editTexts, SearchFilterType.LOGIN, project)

            // The fragment must still be bound to its controller.
            ProjectDetailsFragment.getController(fragment)!!
            // Both casts require the session store to be a ProjectPresenter whose source is a
            // ConfigurationRequest; otherwise a ClassCastException is thrown.
            val presenter = ServiceLocator.getSessionStore() as ProjectPresenter
            (presenter.source as ConfigurationRequest).execute(ProjectSaveAction.SAVE_PROJECT_INFO, ProjectReloadAction(presenter, project))
        }
    }
}
