/*
 * Shows a failed stream's error on the home controller's activity, using the message of a report
 * from DebugLogs.displayedError. ErrorReportConsumer serves the same controller but builds its
 * report with silentError.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;

import checks.Checks;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorMessageConsumer22 implements Consumer {
    public final HomeController owner;

    public ErrorMessageConsumer22(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object object) {
        final Throwable throwable = (Throwable) object;
        Checks.checkNotNullParameter(throwable, "throwable");
        BaseActivity activity = owner.activity;
        Checks.checkNotNull(activity);
        ErrorReport2.Companion.getClass();
        activity.showError(DebugLogs.displayedError(throwable).message);
    }
}
