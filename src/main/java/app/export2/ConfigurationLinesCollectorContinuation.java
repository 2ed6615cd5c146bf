/*
 * Continuation for a suspended emit of FilteredFlowCollector. On resume it keeps the result and
 * re-enters emit with a null value.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigurationLinesCollectorContinuation
    extends ContinuationImpl {
  public Object result;
  public int label;
  public final FilteredFlowCollector owner;

  public ConfigurationLinesCollectorContinuation(
      final FilteredFlowCollector $this_unsafeCollector, final Continuation $completion) {
    super($completion);
    this.owner = $this_unsafeCollector;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.result = $result;
    // The sign bit of label is set before re-entering, which marks the call as a resumption of the
    // suspended one.
    this.label |= Integer.MIN_VALUE;
    return this.owner.emit(null, this);
  }
}
