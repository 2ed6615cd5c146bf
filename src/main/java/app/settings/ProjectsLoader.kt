/*
 * Loads project data through ProjectSubscriber on the IO scheduler. On the main thread, each
 * emission goes to IdSelectionConsumer and errors go to ThrowableErrorConsumer. Completion runs
 * ProjectsNavigationRunnable with 0, and the Disposable is returned.
 */
package app.settings

import app.core.options.ProjectSubscriber
import app.db2.DataAccess

internal class ProjectsLoader(private val controller: ProjectListController) : () -> Any {
    override fun invoke(): Any {
        // BUFFER keeps every emission queued when the consumer falls behind, rather than dropping
        // any.
        return io.reactivex.rxjava3.core.Flowable.create(ProjectSubscriber(DataAccess.getProjectData(), true, 2), io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                IdSelectionConsumer(controller),
                ThrowableErrorConsumer(controller),
                ProjectsNavigationRunnable(controller, 0),
            )
    }
}
