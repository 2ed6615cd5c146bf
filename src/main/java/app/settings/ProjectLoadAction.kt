/*
 * On invoke, subscribes to the given project source and delivers each item on the main thread,
 * where ProjectCollector adds it to projects. Errors are shown by ProjectErrorHandler, and
 * completion runs TaskRunnable with the same list and the ignoreErrors flag. The thread the source
 * runs on is left to whoever built it.
 */
package app.settings

import app.settings.TaskRunnable as ProjectLoadCompletion
import java.util.ArrayList

internal class ProjectLoadAction(
    private val source: io.reactivex.rxjava3.core.Flowable<Any>,
    private val projects: ArrayList<Any>,
    private val controller: ProjectListController,
    private val ignoreErrors: Boolean
) : () -> Any {
    /**
     * Items are observed on the main thread before collection.
     */
    override fun invoke(): Any = source
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                    ProjectCollector(projects),
                    ProjectErrorHandler(controller),
                    ProjectLoadCompletion(
                            0,
                            controller,
                            projects,
                            ignoreErrors
                    )
            )
}
