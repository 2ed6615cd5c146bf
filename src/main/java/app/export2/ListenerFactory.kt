package app.export2

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.objects.runtime.Project

/** Subscribes a fresh observer, reporting to the script runner, to the project and returns it. */
private class ListenerFactory(
    private val project: Project,
    private val controller: ScriptRunner2,
    private val presenter: VisualizationPresenter,
) : () -> ef.i_2 {
    /**
     * The observer is returned so the caller can keep a handle on the subscription it has just
     * made.
     */
    override fun invoke(): ef.i_2 {
        val source = we.b0_2.d(project)
        val observer = ef.i_2(
            SuccessListener(controller, presenter),
            FailureListener(controller),
            0
        )
        source.g(observer)
        return observer
    }
}
