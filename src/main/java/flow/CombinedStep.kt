/*
 * Builds its observable once, at construction, by flatMapping the source through next and passing
 * the result to PreparedData.
 */
package flow

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import reactive.PreparedData

/** A step whose result chooses the next one: each result of [source] goes through [next]. */
class CombinedStep(source: Observable<*>, next: Function<*, *>, val kind: Int) :
    PreparedData<Any>(combine(source, next)) {
    private companion object {
        /**
         * flatMap subscribes each inner source as its value arrives and merges their results, so
         * the results may interleave.
         */
        @Suppress("UNCHECKED_CAST")
        fun combine(source: Observable<*>, next: Function<*, *>): Observable<Any> =
            (source as Observable<Any>).flatMap(next as Function<Any, ObservableSource<Any>>)
    }
}
