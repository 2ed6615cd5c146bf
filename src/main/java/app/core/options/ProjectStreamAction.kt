package app.core.options

import callbacks.ValueCallback as ProjectCallback
import app.core.ServiceLocator
import app.db2.DataAccess
import app.db2.ProjectCallable
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class ProjectStreamAction(
    private val project: Project,
    private val onResult: ProjectCallback,
) : () -> Any {
    /**
     * A single load with no streamed items, completing on the main scheduler.
     */
    override fun invoke(): Any =
        DataAccess.getProjectData()
            .run { Completable.fromCallable(ProjectCallable(this, project, 1)).subscribeOn(Schedulers.io()) }
            .observeOn(ServiceLocator.getAppImplementation().mainScheduler())
            .subscribe(
                ProjectLoadHandler(project),
                ProjectRunnable(onResult, project, 1),
            )
}
