package app.errors

import app.diagnostics.DebugLogs
import com.talrerel.osmose.android.activities.BaseActivity
import kotlin.coroutines.cancellation.CancellationException

/**
 * Shows an error on the activity; its companion sorts an error caught in background work.
 */
class ErrorHandler(private val activity: BaseActivity) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        activity.showError(DebugLogs.displayedError(error).report)
    }

    companion object {
        /**
         * The level to report the error at, with the error itself: a cancelled job is silenced,
         * any other failure is an error.
         */
        @JvmStatic
        fun handle(error: Throwable, displayed: Boolean, code: Int): Pair<ErrorLevel, Throwable> =
            Pair(if (error is CancellationException) ErrorLevel.SILENCE else ErrorLevel.ERROR, error)
    }
}
