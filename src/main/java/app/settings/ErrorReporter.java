/*
 * Shows errors from ProjectRecapPresenter streams. Each Throwable is converted by
 * DebugLogs.displayedError, and the result's error field goes to the activity's showError, the
 * same steps as ErrorDisplayer.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorReporter implements Consumer {
  public final ProjectRecapPresenter owner;

  public ErrorReporter(ProjectRecapPresenter owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object obj) {
    Throwable t = (Throwable) obj;
    Checks.checkNotNullParameter(t, "throwable");
    // The activity is read when the error is emitted, so the presenter's activity must be set at
    // that moment.
    BaseActivity baseActivity = this.owner.activity;
    Checks.checkNotNull(baseActivity);
    ErrorReport2.Companion.getClass();
    baseActivity.showError(DebugLogs.displayedError(t).error);
  }
}
