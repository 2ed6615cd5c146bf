/*
 * Subscribes to the presenter's prepareProjects, sending results to a BackgroundTask built with
 * the same arguments plus 1 and errors to an ErrorReporter.
 */
package app.settings

import app.core.options.CartMode

internal class LoadProjectsAction(
    private val manager: ProjectRecapPresenter,
    private val projects: List<Any>,
    private val options: CartMode
) : Function0<Any> {
    override fun invoke(): Any {
        return manager.prepareProjects(
            projects,
        ).subscribe(
            BackgroundTask(manager,
            projects,
            options,
            1),

            ErrorReporter(
            manager)
        )
    }
}
