/*
 * Wraps the runnable built from both document sets and the callbacks in a Completable on the IO
 * scheduler, subscribes it, and returns the subscription.
 */
package app.launch

import android.app.Activity
import app.settings.MultiTaskRunnable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class DebugDocumentsUploader(
        val documentsA: Set<*>,
        val documentsB: Set<*>,
        val onDone: (Any?) -> Unit,
        val activity: Activity
): Function0<Any> {
    /**
     * Fixed at null and handed to the runnable as its error callback.
     */
    val onError: ((Any?) -> Unit)? = null

    override fun invoke(): Any {
        val completable = Completable.fromRunnable(
                androidx.media3.exoplayer.source.l_2(documentsA, documentsB, onError, onDone, 3))
                .subscribeOn(Schedulers.io())
        // Completion is reported to onDone, failures to the activity's handler
        val errorHandler = MultiTaskRunnable(activity, 5)
        return completable.subscribe(DebugReportDoneAction(onDone), errorHandler)
    }
}
