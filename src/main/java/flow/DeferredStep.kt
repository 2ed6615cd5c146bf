/*
 * Turns a step object into an observable at construction, but nothing runs until a subscription.
 */
package flow

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe
import reactive.PreparedData

/**
 * A step that runs only when subscribed: a function gives its one result, a subscription source
 * emits what it produces. The kind tells the steps of a chain apart.
 */
class DeferredStep(step: Any, val kind: Int) : PreparedData<Any>(defer(step)) {
    private companion object {
        /**
         * A SingleOnSubscribe becomes a one-value observable and a no-argument Kotlin function is
         * called on each subscription; anything else throws at construction.
         */
        @Suppress("UNCHECKED_CAST")
        fun defer(step: Any): Observable<Any> = when (step) {
            is SingleOnSubscribe<*> -> Single.create(step as SingleOnSubscribe<Any>).toObservable()
            is Function0<*> -> Observable.fromCallable { (step as () -> Any).invoke() }
            else -> throw IllegalArgumentException("Cannot defer $step")
        }
    }
}
