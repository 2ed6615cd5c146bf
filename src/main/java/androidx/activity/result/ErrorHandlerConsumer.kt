/*
 * A Throwable consumer that forwards to its handler for kind 0 and throws IllegalStateException
 * for any other kind, so a wrong kind shows up at the first error, not when the consumer is built.
 */
package androidx.activity.result

import io.reactivex.rxjava3.functions.Consumer

/**
 * The app's error consumers of one function, merged under one name and told apart by kind: 0 hands
 * a furniture opening's error to the opening manager's handler.
 */
class ErrorHandlerConsumer(private val kind: Int, private val handler: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        when (kind) {
            0 -> handler(error)
            else -> throw IllegalStateException("No consumer of kind $kind")
        }
    }
}
