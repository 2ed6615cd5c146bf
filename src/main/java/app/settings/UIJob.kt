/*
 * run catches any Exception from runBackgroundTask and only logs it under the tag UIJob, so
 * callers never see that failure; an Error still propagates.
 */
package app.settings

import android.util.Log

/**
 * A job of the screens whose task runs off the main thread (BaseActivity.runJob).
 */
abstract class UIJob {
    @Throws(Exception::class)
    protected abstract fun runBackgroundTask()

    /** Runs the task; a failure ends the job and is logged. */
    fun run() {
        try {
            runBackgroundTask()
        } catch (e: Exception) {
            Log.e("UIJob", "background task failed", e)
        }
    }
}
