/*
 * Wraps a source flow so that each collection creates a ReportEmitter from the downstream
 * collector, the options and the flag, and collects the source through that emitter.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class ConfigurationFlow implements Flow {
  public final Flow source;
  public final ProductScope options;
  public final boolean flag;

  public ConfigurationFlow(final Flow source, final ProductScope options, final boolean flag) {
    this.source = source;
    this.options = options;
    this.flag = flag;
  }

  @Override
  public final Object collect(final FlowCollector collector, final Continuation $completion) {
    final ReportEmitter reportEmitter = new ReportEmitter(collector, this.options, this.flag);
    final Object result = this.source.collect(reportEmitter, $completion);
    // COROUTINE_SUSPENDED is handed back unchanged so the caller can resume later. Any other
    // result means collection has finished, and Unit is returned.
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    }
    return Unit.INSTANCE;
  }
}
