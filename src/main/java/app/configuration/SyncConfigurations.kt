/*
 * Syncs a project's configurations: seeds the cache with existing ids, inserts new configurations
 * and caches their generated ids, deletes removed ones by id, then emits the project once if still
 * subscribed.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.ObservableEmitter

class SyncConfigurations(
    private val repository: ProjectLocalStore,
    private val project: Project,
    private val emitter: ObservableEmitter<Project>,
    private val configurations: Collection<Configuration>,
    private val newConfigurations: Collection<Configuration>,
    private val removedConfigurations: Collection<Configuration>,
) : () -> Unit {
    override fun invoke() {
        // With no existing configurations or a disposed subscriber, the cache is left as it was.
        if (configurations.isNotEmpty() && !emitter.isDisposed) {
            cacheOf(repository).setItems(project.id(), configurations.map { it.id })
        }

        // Inserts and deletes run regardless of disposal; each new configuration gets its
        // generated id set in place.
        val activeItems = newConfigurations.map { configuration ->
            configuration.apply {
                id = repository.getProjectDao().insertConfiguration(configuration)
            }.id
        }
        cacheOf(repository).addItems(project.id(), ArrayList<Number>(activeItems))
        removedConfigurations.forEach { configuration ->
            repository.getProjectDao().configurationDao().delete(configuration.id)
        }

        if (!emitter.isDisposed) {
            emitter.onNext(project)
            emitter.onComplete()
        }
    }
}
