/*
 * Saves a project's configuration changes in a fixed order: deletions, then insertions and their
 * linking, then updates, then the project row. The saved project is reported to the emitter as one
 * value followed by completion. Any exception along the way goes to tryOnError and skips the
 * remaining steps.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import reactive.Emitter

/**
 * Writes a project's changes (removed configurations deleted, added ones inserted and linked to
 * the project, modified ones updated), then hands the project to the emitter.
 */
class ProjectSaveTask(
    private val store: ProjectLocalStore,
    private val project: Project,
    private val emitter: Emitter<Any>,
    private val removed: Collection<Any>,
    private val added: Collection<Any>,
    private val modified: Collection<Any>,
) : Runnable {

    override fun run() {
        // No step is undone when a later one fails.
        try {
            val loader = store.getProjectDao()
            for (configuration in removed) {
                // Every element must be a Configuration, or the cast throws and the catch receives
                // it.
                loader.configurationDao().delete((configuration as Configuration).getId())
            }
            // Keeps the ids returned by insertConfiguration so they can all be linked in one call.
            val addedIds = ArrayList<Number>()
            for (configuration in added) {
                addedIds.add(loader.insertConfiguration(configuration as Configuration))
            }
            // Skipped when nothing was added; e.g. two inserts that return ids 41 and 42 link both
            // to the project at once.
            if (addedIds.isNotEmpty()) store.projects().addItems(project.id(), addedIds)
            for (configuration in modified) {
                loader.configurationDao().applyConfiguration(configuration as Configuration)
            }
            // The project row is updated even when all three collections are empty.
            store.projects().updateProject(project)
            emitter.onNext(project)
            // Completion is only sent while the emitter is still active.
            if (!emitter.isDisposed) emitter.onComplete()
        } catch (e: Exception) {
            // A failure in any step, onNext included, ends up here.
            emitter.tryOnError(e)
        }
    }
}
