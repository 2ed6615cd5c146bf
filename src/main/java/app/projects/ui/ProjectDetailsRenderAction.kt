/*
 * Binds the project given at construction into each details holder, without consulting the
 * fragment's current project.
 */
package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.core.model.objects.runtime.Project

public class ProjectDetailsRenderAction(
    private val fragment: ProjectDetailsFragment,
    private val project: Project,
) : (ProjectDetailsHolder) -> Unit {

    override fun invoke(holder: ProjectDetailsHolder) =
        ProjectDetailsFragment.bindProject(fragment, holder, project)
}
