/*
 * Messages go to Android's debug log, under the in-app update controller's tag unless another tag
 * is passed.
 */
package app.callbacks

import android.util.Log

/**
 * Logs the steps of the in-app update.
 */
class UpdateLog {
    fun log(message: String) {
        log(InAppUpdateController.TAG, message)
    }

    companion object {
        @JvmStatic
        fun log(tag: String, message: String) {
            Log.d(tag, message)
        }
    }
}
