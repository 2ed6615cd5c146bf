/*
 * Shared stateless error consumer that hands each Throwable to DebugLogs.silentError and discards
 * the result; it calls no showError itself.
 */
package app.settings;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  @Override
  public void accept(Object obj) {
    Throwable t = (Throwable) obj;
    Checks.checkNotNullParameter(t, "throwable");
    ErrorReport2.Companion.getClass();
    DebugLogs.silentError(t);
  }
}
