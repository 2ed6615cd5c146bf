/*
 * Inserts each of the project's configurations, stores the returned ids in the project's cache
 * entry, and emits the project once before completing if the subscriber is still attached.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.ObservableEmitter

class AssignConfigurationIds(
    private val repository: ProjectLocalStore,
    private val project: Project,
    private val emitter: ObservableEmitter<Project>,
) : () -> Unit {
    override fun invoke() {
        // Resets the cached list so only ids from this run remain.
        cacheOf(repository).setItems(project.id(), emptyList<Long>())
        val ids = mutableListOf<Long>()
        for (configuration in project.allConfigurations()) {
            // Stopping here still caches the ids already inserted.
            if (emitter.isDisposed) {
                break
            }
            configuration.id = repository.getProjectDao().insertConfiguration(configuration)
            ids.add(configuration.id)
        }
        cacheOf(repository).addItems(project.id(), ArrayList<Number>(ids))
        if (!emitter.isDisposed) {
            emitter.onNext(project)
            emitter.onComplete()
        }
    }
}
