package app.settings

import app.core.options.ProjectSubscriber
import app.db2.DataAccess

internal class ProjectsLoader(private val controller: ProjectListController) : () -> Any {
    override fun invoke(): Any {
        // The project stream is buffered, and its results are delivered to the three controller
        // callbacks.
        return we.f_2.f(ProjectSubscriber(DataAccess.getProjectData(), true, 2), we.a_2.BUFFER)
            .s(uf.i_2.a)
            .n(ve.c_2.d())
            .p(
                IdSelectionConsumer(controller),
                ThrowableErrorConsumer(controller),
                ProjectsNavigationRunnable(controller, 0),
            )
    }
}
