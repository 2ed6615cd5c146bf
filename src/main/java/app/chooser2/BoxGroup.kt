/*
 * Satisfies ActionRunnable for the end of a start with a run that returns at once.
 */
package app.chooser2

import app.command.ActionRunnable
import app.files.ControllerBase

/** What runs once each scene setting command of a start has been performed: nothing more is to be done. */
class BoxGroup(controller: ControllerBase, kind: Int) : ActionRunnable {
    override fun run() {}
}
