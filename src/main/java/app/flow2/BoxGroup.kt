/*
 * Bridges a Reactive Streams publisher into coroutines. The subscriber requests n items on
 * subscription and pushes each item into a channel without suspending. receive() turns the
 * channel's close into an end-of-data null or a rethrown failure. SubscribeHooks holds an empty
 * hook list.
 */
package app.flow2

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * The subscriber that PublisherFlow puts on its publisher: values go into a channel that the flow
 * drains, [n] at a time are requested.
 */
internal class BoxGroup<T : Any>(capacity: Int, onBufferOverflow: BufferOverflow, @JvmField val n: Long) : Subscriber<T> {
    lateinit var subscription: Subscription

    // Values are offered without suspending, so a rendezvous channel gets a buffer of 1.
    private val channel = Channel<T>(if (capacity == Channel.RENDEZVOUS) 1 else capacity, onBufferOverflow)

    /** The next value, or null once the publisher has completed; a failure is thrown. */
    suspend fun receive(): T? {
        // receiveCatching reports a close instead of throwing, so the two close kinds can be told
        // apart below.
        val result = channel.receiveCatching()
        // The channel was closed with a cause, from onError with a non-null throwable, so that
        // failure is rethrown.
        result.exceptionOrNull()?.let { throw it }
        // After a normal close, or onError with null, there is no value and no cause, so null is
        // returned.
        return result.getOrNull()
    }

    override fun onSubscribe(s: Subscription) {
        subscription = s
        // Only n items are requested here, and the publisher must not send more than that.
        s.request(n)
    }

    override fun onNext(value: T) {
        // A full channel makes require throw IllegalArgumentException, naming the element and the
        // channel.
        require(channel.trySend(value).isSuccess) { "Element $value was not added to channel because it was full, $channel" }
    }

    override fun onComplete() {
        channel.close()
    }

    override fun onError(t: Throwable?) {
        // A null t closes the channel normally, so receive() then returns null instead of
        // throwing.
        channel.close(t)
    }
}

/**
 * The context hooks registered to wrap a publisher before it is subscribed; none are registered.
 */
internal object SubscribeHooks {
    /**
     * The list is empty, so any loop over it wraps nothing.
     */
    val hooks: List<Any> = emptyList()
}
