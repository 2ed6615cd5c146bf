/*
 * A FlowableOnSubscribe that performs one store write per subscription and then completes, with
 * the kind chosen at construction.
 */
package app.db2

import app.configuration.ProjectLocalStore
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

/**
 * The project stores of the project actions, one kind per caller: kind 0 (ProjectFetchAction)
 * inserts the project and streams its new id; kind 1 (ProjectSyncAction) saves a prepared copy of
 * the project and streams that copy.
 */
class ProjectSource(
    private val store: ProjectLocalStore,
    private val project: Project,
    private val kind: Int,
) : FlowableOnSubscribe<Any> {

    override fun subscribe(emitter: FlowableEmitter<Any>) {
        try {
            when (kind) {
                0 -> {
                    store.saveProject(project, true)
                    // The id is read after saveProject has run; every kind other than 0 goes to
                    // finishProject, and a null result from it emits nothing before completing.
                    emitter.onNext(project.id())
                }
                else -> store.finishProject(project, null, true)?.let { emitter.onNext(it) }
            }
            if (!emitter.isCancelled) emitter.onComplete()
        } catch (e: Exception) {
            // tryOnError drops the exception instead of routing it to RxJavaPlugins when the
            // subscriber has already cancelled.
            emitter.tryOnError(e)
        }
    }
}
