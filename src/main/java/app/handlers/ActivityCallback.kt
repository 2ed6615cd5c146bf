/*
 * Lets a screen's error callback serve as an RxJava error Consumer.
 */
package app.handlers

import android.app.Activity
import com.talrerel.osmose.core.controller.error.ErrorBuilder
import io.reactivex.rxjava3.functions.Consumer

/**
 * Hands an error of a screen's job to the screen's error handler, on its UI thread (kind 3: a
 * configuration opened from a project code).
 */
class ActivityCallback(
        val onError: (ErrorBuilder.TalrerelError) -> Unit,
        val activity: Activity,
        val kind: Int
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Both the ErrorBuilder conversion and the callback run inside the posted block, on the UI
        // thread.
        activity.runOnUiThread { onError(ErrorBuilder.build(error, false)) }
    }
}
