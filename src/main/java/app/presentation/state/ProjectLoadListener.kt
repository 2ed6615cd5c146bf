/*
 * Narrows ProjectView for a list: hideProject and showProject, the single-project callbacks,
 * default to doing nothing, while setLoading, onLoadStarted and onProjectDeleted must be
 * implemented.
 */
package app.presentation.state

import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * The project list screen, told by the project presenter when the projects load and when one is
 * deleted. The presenter tells its project views (setLoading, onProjectsLoaded), so the list is
 * one; it shows the whole loaded list, not one project.
 */
interface ProjectLoadListener : ProjectView {
    fun onLoadStarted()

    fun onProjectDeleted(deletedProject: Project)

    override fun setLoading(isLoading: Boolean)

    override fun hideProject() {}

    override fun showProject(project: Project) {}
}
