/*
 * Updates the project in the store's cache, then sends the screen context a tag link update event
 * for the project and the local tag data.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Project

class ProjectTagDispatcher(
    private val repository: ProjectLocalStore,
    private val project: Project,
) : () -> Unit {
    override fun invoke() {
        cacheOf(repository).updateProject(project)
        with(repository.instance.getLocalTagData()) {
            instance.source.getScreenContext().onEvent(
                TagLinkUpdater(project, this),
            )
        }
    }
}
