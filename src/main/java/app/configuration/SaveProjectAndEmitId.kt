/*
 * Saves the project through the store's three-argument save, then emits the project's id once and
 * completes if the subscriber is still attached.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.ObservableEmitter

class SaveProjectAndEmitId(
    private val repository: ProjectLocalStore,
    private val project: Project,
    private val emitter: ObservableEmitter<Long>,
) : () -> Unit {
    override fun invoke() {
        repository.saveProject(project, false, true)
        if (!emitter.isDisposed) {
            emitter.onNext(project.id())
            emitter.onComplete()
        }
    }
}
