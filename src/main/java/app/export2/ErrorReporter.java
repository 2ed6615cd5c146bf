/*
 * Consumer that wraps each received Throwable, with the owner, in a ControllerErrorHandler and
 * posts it through ScriptRunner2.postError.
 */
package app.export2;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorReporter implements Consumer {
  public final ScriptRunner2 owner;

  public ErrorReporter(final ScriptRunner2 owner) {
    this.owner = owner;
  }

  @Override
  public void accept(final Object value) {
    final Throwable it = (Throwable) value;
    // A null error throws here, so no handler is posted.
    Intrinsics.checkNotNullParameter(it, "it");
    final ScriptRunner2 owner = this.owner;
    ScriptRunner2.postError(owner, new ControllerErrorHandler(owner, it));
  }
}
