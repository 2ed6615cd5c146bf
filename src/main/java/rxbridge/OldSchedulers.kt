/*
 * Each RxJava subscriber subscribes to the source anew. Values and completion are forwarded, and
 * cancelling disposes the source's subscription handle.
 */
package rxbridge

import app.observable.ComponentContext
import app.observable.Observable2
import io.reactivex.rxjava3.core.Observable

/** The app's own observables (Observable2) as RxJava 3 streams; disposing the stream ends the subscription. */
object OldSchedulers {
    @JvmStatic
    fun toStream(source: Observable2): Observable<Any> =
        Observable.create { emitter ->
            val handle =
                source.subscribe(
                    object : ComponentContext {
                        override fun onNext(value: Any) = emitter.onNext(value)

                        override fun onComplete() = emitter.onComplete()
                    },
                )
            // RxJava runs this cancellable on downstream dispose and after a terminal event, so
            // the source subscription always ends with the stream.
            emitter.setCancellable(handle::dispose)
        }
}
