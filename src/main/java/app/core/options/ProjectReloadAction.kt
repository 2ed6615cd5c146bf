package app.core.options

import app.core.ServiceLocator
import app.db2.DataAccess
import app.db2.ProjectCallable
import app.settings.MultiTaskConsumer
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class ProjectReloadAction(
    private val loader: ProjectPresenter,
    private val project: Project,
) : () -> Any {
    override fun invoke(): Any {
        // Reloads a copy so the live project is not changed on the IO thread.
        return DataAccess.getProjectData()
            .run { Completable.fromCallable(ProjectCallable(this, project.copy(), 0)).subscribeOn(Schedulers.io()) }
            .observeOn(ServiceLocator.getAppImplementation().mainScheduler())
            .subscribe(
                ProjectErrorHandler(project),
                MultiTaskConsumer(loader, project, 8),
            )
    }
}
