/*
 * A Handler bound to the main looper, so the work posted to it runs on the UI thread.
 */
package android.support.v4.media

import android.os.Handler
import android.os.Looper

/**
 * The delayed tasks a presenter runs on the main thread ([kind] tells the owners apart);
 * [cancelAll] drops those that have not run yet.
 */
class TaskDispatcher(@JvmField val kind: Int) : Handler(Looper.getMainLooper()) {
    /**
     * Passing a null token removes every pending callback and message of this handler, not just
     * one.
     */
    fun cancelAll() = removeCallbacksAndMessages(null)
}
