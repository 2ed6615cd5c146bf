/*
 * Streams ProjectSource over the project data and project.copy() on the io scheduler, delivering
 * each item on the main scheduler to ProjectCopier(loader, projectCopy). Errors reach onAdded
 * through FunctionConsumer, and completion runs ProjectSavedRunnable with force and loader.
 */
package app.core.options

import app.core.ServiceLocator
import app.db2.DataAccess
import app.db2.ProjectSource
import app.core.options.FunctionConsumer as CallbackConsumer
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

class ProjectSyncAction(
    private val project: Project,
    private val onAdded: (Any?) -> Unit,
    private val projectCopy: Project,
    private val loader: ProjectPresenter,
    private val force: Boolean,
) : () -> Any {
    override fun invoke(): Any {
        return DataAccess.getProjectData()
            .let { projectData ->
                Flowable.create(ProjectSource(projectData, project.copy(), 1), BackpressureStrategy.BUFFER)
            }.subscribeOn(Schedulers.io())
            .onBackpressureBuffer()
            .observeOn(ServiceLocator.getAppImplementation().mainScheduler())
            .subscribe(
                ProjectCopier(loader, projectCopy),
                CallbackConsumer(onAdded),
                ProjectSavedRunnable(force, loader),
            )
    }
}
