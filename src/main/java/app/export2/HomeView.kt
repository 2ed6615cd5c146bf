/*
 * After a 50 ms timer, runs a MultiTaskRunnable built with the script runner and 6, reports any
 * error as non-fatal, and returns the subscription.
 */
package app.export2

import app.settings.MultiTaskRunnable
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

class HomeView(private val controller: ScriptRunner2) : () -> Any {
    override fun invoke(): Any {
        return Completable.timer(50L, TimeUnit.MILLISECONDS)
            .andThen(Completable.fromAction(MultiTaskRunnable(controller, 6)))
            .subscribe({}, { controller.recordNonFatalError(it) })
    }
}
