/*
 * Runs ProjectCallable on the project data on the io scheduler, then reports on the main scheduler
 * to MultiTaskConsumer(loader, project, 8) on completion or ProjectErrorHandler(project) on error.
 */
package app.core.options

import app.core.ServiceLocator
import app.db2.DataAccess
import app.db2.ProjectCallable
import app.settings.MultiTaskRunnable2 as MultiTaskConsumer
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class ProjectReloadAction(
    private val loader: ProjectPresenter,
    private val project: Project,
) : () -> Any {
    override fun invoke(): Any {
        // The callable receives project.copy(), while both callbacks receive project itself.
        return DataAccess.getProjectData()
            .run { Completable.fromCallable(ProjectCallable(this, project.copy(), 0)).subscribeOn(Schedulers.io()) }
            .observeOn(ServiceLocator.getAppImplementation().mainScheduler())
            .subscribe(
                MultiTaskConsumer(loader, project, 8),
                ProjectErrorHandler(project),
            )
    }
}
