/*
 * Consumer that casts each received value to a Throwable and records it with the owner runner as a
 * non-fatal error.
 */
package app.export2;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorDisplayer implements Consumer {
  public final ScriptRunner2 owner;

  public ErrorDisplayer(final ScriptRunner2 owner) {
    this.owner = owner;
  }

  @Override
  public void accept(final Object value) {
    final Throwable throwable = (Throwable) value;
    // A null throwable is rejected with an exception before anything is recorded.
    Intrinsics.checkNotNullParameter(throwable, "throwable");
    // The two flags are left at their default values (mask 6)
    owner.recordNonFatalError(throwable, false, false);
  }
}
