/*
 * Wraps a source flow and, when collected, forwards its values to the downstream collector through
 * an adapter chosen by index. Indexes 0 to 4 get an EventMapper carrying that index, and any other
 * index gets a CollectorAdapter. Suspension is passed up: COROUTINE_SUSPENDED is returned as is,
 * and any other result becomes Unit.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import dj.CollectorAdapter;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class IndexedFlow implements Flow {
  public final int index;
  public final Flow source;

  public IndexedFlow(final Flow source, final int index) {
    this.index = index;
    this.source = source;
  }

  @Override
  public final Object collect(final FlowCollector collector, final Continuation $completion) {
    final Object unit = Unit.INSTANCE;
    final Flow sourceFlow = this.source;
    // Cases 0 to 4 differ only in the int passed to EventMapper; for example, index 3 yields new
    // EventMapper(collector, 3).
    switch (index) {
      case 0: {
        final Object result = sourceFlow.collect(new EventMapper(collector, 0), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      case 1: {
        final Object result = sourceFlow.collect(new EventMapper(collector, 1), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      case 2: {
        final Object result = sourceFlow.collect(new EventMapper(collector, 2), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      case 3: {
        final Object result = sourceFlow.collect(new EventMapper(collector, 3), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      case 4: {
        final Object result = sourceFlow.collect(new EventMapper(collector, 4), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      // Negative indexes and indexes above 4 all land here, and no index is passed on.
      default: {
        final Object result = sourceFlow.collect(new CollectorAdapter(collector), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
    }
  }
}
