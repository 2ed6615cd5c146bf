/*
 * Hands a changed project to updateProject on the object that cacheOf gives for the repository.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * Writes the project's new preview photo path to its stored row, through the store's screen
 * context like the other project updates.
 */
internal class ProjectPhotoUpdater(
    private val repository: ProjectLocalStore,
    private val project: Project,
) : () -> Unit {
    override fun invoke() {
        // A new call is made every time this runs.
        cacheOf(repository).updateProject(project)
    }
}
