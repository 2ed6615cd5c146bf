/*
 * Holds two LinkedHashSets, which keep registration order and ignore a second add of the same
 * screen.
 */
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
    @JvmField
    val listeners: LinkedHashSet<ProjectView> = projectViewListeners

    /**
     * views, like listeners, is the very set projectViewListeners refers to, not a copy, so adding
     * or removing through any of the three names changes all of them.
     */
    @JvmField
    val views: LinkedHashSet<ProjectView> = projectViewListeners
}
