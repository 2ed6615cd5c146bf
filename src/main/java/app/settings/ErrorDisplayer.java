/*
 * Error consumer for ProjectRecapPresenter streams. The Throwable goes through
 * DebugLogs.displayedError, and the error field of the result is shown by the presenter's activity
 * through showError.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorDisplayer implements Consumer {
  public final ProjectRecapPresenter owner;

  public ErrorDisplayer(ProjectRecapPresenter owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object obj) {
    Throwable t = (Throwable) obj;
    Checks.checkNotNullParameter(t, "throwable");
    BaseActivity baseActivity = this.owner.activity;
    // The presenter must still hold an activity when the error arrives.
    Checks.checkNotNull(baseActivity);
    ErrorReport2.Companion.getClass();
    baseActivity.showError(DebugLogs.displayedError(t).error);
  }
}
