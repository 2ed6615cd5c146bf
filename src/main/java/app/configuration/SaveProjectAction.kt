/*
 * Deferred action that saves the project through the store, passing true as the flag.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Project

class SaveProjectAction(
    private val repository: ProjectLocalStore,
    private val project: Project,
) : () -> Unit {
    override fun invoke() {
        repository.saveProject(project, true)
    }
}
