/*
 * Forwards each value it receives into the producer scope's channel, and closes the channel when
 * the source completes.
 */
package app.configurator

import app.observable.ComponentContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel

/**
 * Observer that hands an Observable2's values to a flow's producer scope (kind 1: ResourceWaiter)
 * and closes it when the stream ends.
 */
class ConfiguratorListener(private val scope: ProducerScope<*>, private val kind: Int) : ComponentContext {

    override fun onNext(value: Any?) {
        // trySend never blocks; a value that does not fit, or that comes after close, is dropped.
        @Suppress("UNCHECKED_CAST")
        (scope as SendChannel<Any?>).trySend(value)
    }

    override fun onComplete() {
        // Closing lets the flow's collector finish normally once the buffered values are read.
        scope.close()
    }
}
