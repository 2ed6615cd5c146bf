/*
 * Runs ProjectCallable with 1 on the project data on the io scheduler and reports on the main
 * scheduler. Completion invokes ProjectRunnable(onResult, project, 1) and failure invokes
 * ProjectLoadHandler(project). Unlike the reload action, the callable gets project itself rather
 * than project.copy().
 */
package app.core.options

import callbacks.ValueCallback as ProjectCallback
import app.core.ServiceLocator
import app.db2.DataAccess
import app.db2.ProjectCallable
import app.core.options.ProjectLoadErrorHandler as ProjectLoadHandler
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class ProjectStreamAction(
    private val project: Project,
    private val onResult: ProjectCallback,
) : () -> Any {
    override fun invoke(): Any =
        DataAccess.getProjectData()
            .run { Completable.fromCallable(ProjectCallable(this, project, 1)).subscribeOn(Schedulers.io()) }
            .observeOn(ServiceLocator.getAppImplementation().mainScheduler())
            .subscribe(
                ProjectRunnable(onResult, project, 1),
                ProjectLoadHandler(project),
            )
}
