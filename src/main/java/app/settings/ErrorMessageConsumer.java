/*
 * Error consumer for HomeController streams. The Throwable goes through DebugLogs.silentError, and
 * the error field of the returned value is shown by the controller's activity through showError.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorMessageConsumer implements Consumer {
  public final HomeController owner;

  public ErrorMessageConsumer(HomeController owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object obj) {
    Throwable t = (Throwable) obj;
    Checks.checkNotNullParameter(t, "throwable");
    BaseActivity baseActivity = this.owner.activity;
    Checks.checkNotNull(baseActivity);
    ErrorReport2.Companion.getClass();
    // Uses silentError rather than displayedError, and still passes the result's error to
    // showError.
    baseActivity.showError(DebugLogs.silentError(t).error);
  }
}
