package app.settings

import app.presentation.state.ProjectListener
import app.presentation.state.ProjectView

/**
 * The screens a project list presenter tells: those following the project list and those showing
 * one project.
 */
class Separation {
    val projectListeners = LinkedHashSet<ProjectListener>()
    val projectViewListeners = LinkedHashSet<ProjectView>()

    /** The screens showing projects, under the names the project list's helpers read. */
    val listeners: LinkedHashSet<ProjectView>
        get() = projectViewListeners

    val views: LinkedHashSet<ProjectView>
        get() = projectViewListeners
}
