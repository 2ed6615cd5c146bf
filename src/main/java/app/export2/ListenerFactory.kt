/*
 * Wraps a project in a single-value source and subscribes an observer that hands the project to a
 * ProjectSaver, sending any error to the runner's non-fatal error recording.
 */
package app.export2

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/** Subscribes a fresh observer, reporting to the script runner, to the project and returns it. */
private class ListenerFactory(
    private val project: Project,
    private val controller: ScriptRunner2,
    private val presenter: VisualizationPresenter,
) : () -> ConsumerSingleObserver<Any> {
    override fun invoke(): ConsumerSingleObserver<Any> {
        val source = Single.just<Any>(project)
        val observer = ConsumerSingleObserver<Any>(
            ProjectSaver(controller, presenter),
            { controller.recordNonFatalError(it) }
        )
        // Single.just emits on subscribe, so the ProjectSaver is invoked before the observer is
        // returned.
        source.subscribe(observer)
        return observer
    }
}
