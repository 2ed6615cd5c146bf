/*
 * Callback that hands the stored projects and the mode's addToProjects value to the presenter's
 * handleProjects when invoked.
 */
package app.settings

import app.core.options.CartMode

internal class AddToProjectsAction(
    private val manager: ProjectRecapPresenter,
    private val projects: List<Any>,
    private val options: CartMode
) : Function0<Unit> {
    override fun invoke() {
        manager.handleProjects(
            projects,
            options.addToProjects,
        )
    }
}
