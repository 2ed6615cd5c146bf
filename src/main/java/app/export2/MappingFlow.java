/*
 * Wraps a source flow and, when collected, pushes its values to the downstream collector through a
 * FilteredFlowCollector built from the argument. Kind 0 casts the argument to ScriptRunner2 and
 * passes mode 0. Any other kind casts it to BatchConfig and passes mode 1. Suspension is returned
 * as is; otherwise the result is Unit.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class MappingFlow implements Flow {
  public final int kind;
  public final Flow source;
  public final Object argument;

  public MappingFlow(final Flow source, final Object argument, final int kind) {
    this.kind = kind;
    this.source = source;
    this.argument = argument;
  }

  @Override
  public final Object collect(final FlowCollector collector, final Continuation $completion) {
    final Object unit = Unit.INSTANCE;
    final Flow sourceFlow = this.source;
    final Object argument = this.argument;
    switch (kind) {
      case 0: {
        final Object result =
            sourceFlow.collect(
                new FilteredFlowCollector(collector, (ScriptRunner2) argument, 0), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
      default: {
        final Object result =
            sourceFlow.collect(
                new FilteredFlowCollector(collector, (BatchConfig) argument, 1), $completion);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
      }
    }
  }
}
