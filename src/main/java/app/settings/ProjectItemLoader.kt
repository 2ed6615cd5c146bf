/*
 * Runs a MultiTaskAdapter over a one-element list holding the project's id, against DataAccess
 * project data, on the IO scheduler. Results and errors go on the main thread to callbacks built
 * from the controller and project. On completion it calls ProjectsNavigationRunnable with 1.
 */
package app.settings

import app.db2.DataAccess
import app.loader.MultiTaskAdapter
import com.google.common.collect.Lists
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * invoke returns the Disposable from subscribe, typed as Any, so the caller can dispose of it to
 * stop the work.
 */
internal class ProjectItemLoader(
    private val controller: ProjectListController,
    private val project: Project,
) : () -> Any {
    /**
     * Deletes the single project by its id. The callbacks receive both the controller and the
     * project.
     */
    override fun invoke(): Any = io.reactivex.rxjava3.core.Flowable
        .create(
            MultiTaskAdapter(Lists.newArrayList(project.id()), DataAccess.getProjectData(), 3),
            io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER,
        )
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            ProjectConsumer(controller, project),
            ProjectErrorConsumer(controller, project),
            ProjectsNavigationRunnable(controller, 1),
        )
}
