/*
 * Loads a project in two ordered steps on the io scheduler, then reports on the main scheduler.
 * Emitted items go to ProjectIdSetter, errors to ProjectSaveErrorHandler, and completion runs
 * ProjectRunnable with 0.
 */
package app.core.options

import callbacks.ValueCallback as ProjectCallback
import app.core.ServiceLocator
import app.db2.DataAccess
import app.db2.ProjectSource
import app.settings.MultiTaskRunnable
import app.core.options.ProjectIdSetter as ProjectNextConsumer
import app.core.options.ProjectSaveErrorHandler as ProjectErrorConsumer
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

class ProjectFetchAction(
    private val project: Project,
    private val onResult: ProjectCallback,
) : () -> Any {
    override fun invoke(): Any {
        return DataAccess.getProjectData()
            .let { projectData ->
                Completable.fromAction(MultiTaskRunnable(projectData, 10))
                    .andThen(
                        Flowable.create(ProjectSource(projectData, project, 0), BackpressureStrategy.BUFFER),
                    )
            }.subscribeOn(Schedulers.io())
            .observeOn(ServiceLocator.getAppImplementation().mainScheduler())
            .subscribe(
                ProjectNextConsumer(project),
                ProjectErrorConsumer(project),
                ProjectRunnable(onResult, project, 0),
            )
    }
}
