/*
 * Click handler that hands its project to the list controller's delete confirmation.
 */
package app.projects.ui

import android.view.View
import app.settings.ProjectListController
import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * Passes the project to the controller's delete confirmation when clicked.
 */
internal class ProjectDetailsSetProjectAction(
    private val fragment: ProjectDetailsFragment,
    private val project: Project,
) : Function1<View, Unit> {

    /**
     * Throws if the fragment's app controller is null or not a ProjectListController.
     */
    override fun invoke(view: View) = (fragment.appController!! as ProjectListController)
        .confirmDeleteProject(project)
}
