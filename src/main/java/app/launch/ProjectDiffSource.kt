package app.launch

import app.configuration.ProjectLocalStore
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

/**
 * Kind 2 (ProjectDiffSyncAction): writes a project's changes (removed configurations deleted,
 * added ones inserted and linked to the project, modified ones updated), then streams the project.
 */
class ProjectDiffSource(
    private val store: ProjectLocalStore,
    private val removed: Collection<Any?>,
    private val project: Project,
    private val added: List<Any?>,
    private val modified: List<Any?>,
    private val kind: Int,
) : FlowableOnSubscribe<Any> {

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        try {
            val loader = store.getProjectDao()
            for (configuration in removed) {
                loader.configurationDao().delete((configuration as Configuration).getId())
            }
            val addedIds = ArrayList<Number>()
            for (configuration in added) {
                addedIds.add(loader.insertConfiguration(configuration as Configuration))
            }
            if (addedIds.isNotEmpty()) store.projects().addItems(project.id(), addedIds)
            for (configuration in modified) {
                loader.configurationDao().applyConfiguration(configuration as Configuration)
            }
            store.projects().updateProject(project)
            emitter.onNext(project)
            if (!emitter.isCancelled) emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
