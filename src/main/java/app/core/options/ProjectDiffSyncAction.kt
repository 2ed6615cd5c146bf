/*
 * Streams a project diff from the project data: ProjectDiffSource gets the removed, added and
 * modified lists with project and runs on the io scheduler. Each emitted item reaches
 * ProjectCopyInConsumer(target) on the app's main scheduler, errors go to subscriber, and
 * completion runs ProjectRunnable(onResult, target, 2).
 */
package app.core.options

import callbacks.ValueCallback as ProjectCallback
import app.core.ServiceLocator
import app.db2.DataAccess
import app.launch.CapturedCallback as ProjectDiffSource
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class ProjectDiffSyncAction(
    private val project: Project,
    private val added: List<Any?>,
    private val modified: List<Any?>,
    private val removed: Collection<Any?>,
    private val subscriber: Consumer<Any>,
    private val target: Project,
    private val onResult: ProjectCallback,
) : () -> Any {
    override fun invoke(): Any =
        DataAccess.getProjectData()
            .run {
                // BUFFER keeps every emitted item while the consumer lags, and
                // onBackpressureBuffer adds a second unbounded buffer before the hop to the main
                // scheduler.
                Flowable.create(
                    ProjectDiffSource(
                        this,
                        removed,
                        project,
                        added,
                        modified,
                        2,
                    ),
                    BackpressureStrategy.BUFFER,
                )
            }
            .subscribeOn(Schedulers.io())
            .onBackpressureBuffer()
            .observeOn(ServiceLocator.getAppImplementation().mainScheduler())
            .subscribe(
                ProjectCopyInConsumer(target),
                subscriber,
                ProjectRunnable(onResult, target, 2),
            )
}
