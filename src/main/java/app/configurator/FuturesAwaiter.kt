/*
 * Blocks on each future in list order and returns true once all have completed. At the first
 * failure it cancels every future, interrupting running ones. Finished futures are unaffected.
 */
package app.configurator

import app.exception.StorageSpaceChecker
import app.errors.ErrorHolder
import app.android.util.Pair2 as ResultPair
import java.util.concurrent.Future
import io.reactivex.rxjava3.functions.Function

class FuturesAwaiter(
    private val wrapErrors: Boolean,
) : Function<List<Future<*>>, Any> {
    override fun apply(futures: List<Future<*>>): Any {
        return try {
            for (future in futures) {
                future.get()
            }
            true
        } catch (exception: Exception) {
            for (future in futures) {
                future.cancel(true)
            }
            // The error is classified in continue mode with count -1, so skipRetry is set. SILENCE
            // errors, such as interrupts, return false. Other errors are rethrown, wrapped in
            // ErrorHolder when wrapErrors is set, unless they are storage-space errors.
            val notification: ResultPair<ErrorPolicy, Throwable> = ErrorNotificationFactory.toErrorNotification(exception, true, -1)
            val error: Throwable = notification.second
            if (notification.first != ErrorPolicy.SILENCE) {
                if (wrapErrors && !StorageSpaceChecker.matches(error)) {
                    throw ErrorHolder(error)
                }
                throw error
            }
            false
        }
    }
}
