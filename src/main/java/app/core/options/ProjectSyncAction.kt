package app.core.options

import app.core.ServiceLocator
import app.db2.DataAccess
import app.db2.ProjectSource
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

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
