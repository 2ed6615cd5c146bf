/*
 * An ActionRunnable whose run returns at once whatever kind holds, so queuing it after a command
 * adds no further work.
 */
package engine

import app.command.ActionRunnable

/**
 * What runs once a queued command has been performed, told apart by [kind]: 0 after the advanced
 * user flag, 1 after the POI hiding flag and the next configuration, 2 after the previous
 * configuration and the camera reset. None of them has more to do once its command has run.
 */
class CommandCallback(val kind: Int) : ActionRunnable {
    override fun run() {
    }
}
