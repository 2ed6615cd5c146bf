/*
 * Wraps an observable with a side-effect listener and hands it to PreparedData; the operator is
 * chosen once, in the constructor.
 */
package flow

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import reactive.PreparedData

/**
 * A step followed by a listener: kind 0 hands the step's error to [listener], kind 1 hands it each
 * result. The results and errors go on unchanged.
 */
class ChainedStep(source: Observable<*>, listener: Consumer<*>, val kind: Int) :
    PreparedData<Any>(chain(source, listener, kind)) {
    private companion object {
        @Suppress("UNCHECKED_CAST")
        fun chain(source: Observable<*>, listener: Consumer<*>, kind: Int): Observable<Any> {
            val step = source as Observable<Any>
            // Only kind 0 attaches doOnError; any other kind, not just 1, attaches doOnNext.
            return if (kind == 0) {
                step.doOnError(listener as Consumer<Throwable>)
            } else {
                step.doOnNext(listener as Consumer<Any>)
            }
        }
    }
}
