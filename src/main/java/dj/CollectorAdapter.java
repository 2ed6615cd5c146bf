/*
 * FlowCollector that forwards every emitted value to the downstream collector it holds.
 */
package dj;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes every item of a flow on to another collector, unchanged.
 */
public final class CollectorAdapter implements FlowCollector {
    public final FlowCollector downstream;

    public CollectorAdapter(final FlowCollector downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(final Object value, final Continuation continuation) {
        // Returns downstream's result as it is, so suspension and completion pass straight
        // through.
        return downstream.emit(value, continuation);
    }
}
