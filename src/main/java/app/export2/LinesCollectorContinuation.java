/*
 * Continuation for a suspended EventMapper.emit. On resume it stores the result, sets the sign bit
 * of label and re-enters emit with a null value.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LinesCollectorContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final EventMapper owner;

  public LinesCollectorContinuation(final EventMapper owner, final Continuation $completion) {
    super($completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.emit(null, this);
  }
}
