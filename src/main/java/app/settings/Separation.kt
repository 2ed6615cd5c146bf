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
}
