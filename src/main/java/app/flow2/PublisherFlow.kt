/*
 * Turns a Reactive Streams Publisher into a cold flow that subscribes again each time it is
 * collected. Because it is a ChannelFlow, buffer and flowOn calls fuse into new instances through
 * create. collect reads the publisher in the caller's coroutine unless another dispatcher is set;
 * in that case a producer coroutine runs collectTo and the values pass through a channel. The
 * receive loop asks for more values after every bufferSize values and cancels the subscription
 * when it ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.flow2

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.plus
import org.reactivestreams.Publisher

/**
 * Take a [Publisher] instance and transform it into a cold flow.
 */
public class PublisherFlow<T : Any> internal constructor(
    private val publisher: Publisher<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * ChannelFlow fusion calls this with the merged settings. The copy shares the same publisher
     * and subscribes only when it is collected.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        PublisherFlow(publisher, context, capacity, onBufferOverflow)

    override suspend fun collect(collector: FlowCollector<T>) {
        val context = currentCoroutineContext()
        val collectContext = context + this.context
        // Subscribe directly when no other dispatcher is requested
        if (this.context[ContinuationInterceptor] == null || this.context[ContinuationInterceptor] == context[ContinuationInterceptor]) {
            collectInternal(collector, collectContext)
            return
        }
        // Otherwise produce in the requested dispatcher
        coroutineScope {
            // produceImpl runs collectTo in a producer coroutine, and coroutineScope waits for
            // that coroutine and rethrows its failure.
            collector.emitAll(produceImpl(this + this@PublisherFlow.context))
        }
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        // SendingCollector puts each value into the producer's channel, so emit follows that
        // channel's capacity and overflow rules.
        collectInternal(SendingCollector<T>(scope.channel), scope.coroutineContext)
    }

    private suspend fun collectInternal(collector: FlowCollector<T>, context: CoroutineContext) {
        // For example, capacity 4 with SUSPEND gives 4, so request runs after the 4th, 8th and
        // 12th values.
        val bufferSize = bufferSize()
        val subscription = BoxGroup<T>(capacity, onBufferOverflow, bufferSize)

        // No registered hook can be applied before subscribing
        if (SubscribeHooks.hooks.isNotEmpty()) {
            throw NullPointerException()
        }

        publisher.subscribe(subscription)

        var received = 0L
        try {
            while (true) {
                val value = subscription.receive() ?: break
                // Stops before emitting once the collecting coroutine has been cancelled.
                coroutineContext.ensureActive()
                collector.emit(value)
                if (++received == bufferSize) {
                    received = 0L
                    subscription.subscription.request(subscription.n)
                }
            }
        } finally {
            // Runs on normal end, on collector failure and on cancellation alike.
            subscription.subscription.cancel()
        }
    }

    /**
     * RENDEZVOUS gives 1, so more is requested after every value. UNLIMITED and any drop strategy
     * give Long.MAX_VALUE, which the counter does not reach in practice. An explicit capacity
     * below 1 fails the check with IllegalStateException.
     */
    private fun bufferSize() = when (onBufferOverflow) {
        BufferOverflow.SUSPEND -> when (capacity) {
            Channel.RENDEZVOUS -> 1L
            Channel.BUFFERED -> Channel.CHANNEL_DEFAULT_CAPACITY.toLong()
            Channel.UNLIMITED -> Long.MAX_VALUE
            else -> capacity.toLong().also {
                check(it >= 1)
            }
        }
        else -> Long.MAX_VALUE
    }

    companion object {
        internal suspend fun <T : Any> collectFrom(publisher: PublisherFlow<T>, context: CoroutineContext, collector: FlowCollector<T>) {
            publisher.collectInternal(collector, context)
        }
    }
}
