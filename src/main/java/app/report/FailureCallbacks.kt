package app.report

import app.chooser2.ErrorReporter

/**
 * The failure handler shared by the callbacks that only report an error: it is logged silently.
 */
object FailureCallbacks {
    @JvmStatic
    val handler: (Throwable) -> Unit = ErrorReporter
}
