/*
 * Wraps a callbackFlow. Because that flow is cold, every collect runs the block again and makes a
 * new ResourceWaiter for that collector.
 */
package observation

import app.lifecycle2.ResourceWaiter
import app.observable.Observable2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow

/**
 * The values of an Observable2 as a flow: each collector subscribes, and the subscription is
 * disposed when the collection ends.
 */
class ObservableFlow(source: Observable2) : Flow<Any?> {
    private val flow = callbackFlow<Any?> { ResourceWaiter(source).invoke(this) }

    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}
