/*
 * A Callable whose write is chosen by kind; exceptions thrown by the store reach whoever calls
 * call().
 */
package app.db2

import app.configuration.ProjectLocalStore
import com.talrerel.osmose.core.model.objects.runtime.Project
import java.util.concurrent.Callable

/**
 * The project writes of the project actions, one kind per caller: kind 0 (ProjectReloadAction)
 * updates the stored project's info; kind 1 (ProjectStreamAction) inserts the project.
 */
class ProjectCallable(
    private val store: ProjectLocalStore,
    private val project: Project,
    private val kind: Int,
) : Callable<Unit> {

    override fun call() {
        // Any kind except 0 takes the save branch, not only kind 1.
        when (kind) {
            0 -> store.projects().updateProject(project)
            else -> store.saveProject(project, true)
        }
    }
}
