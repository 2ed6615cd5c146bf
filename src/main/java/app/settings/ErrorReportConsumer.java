/*
 * Shows a failed stream's error on the home controller's activity, using the message of a
 * DebugLogs.silentError report. ErrorMessageConsumer22 serves the same controller but uses
 * displayedError, so the two can show different text for one throwable.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;

import checks.Checks;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorReportConsumer implements Consumer {
    public final HomeController owner;

    public ErrorReportConsumer(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object object) {
        final Throwable throwable = (Throwable) object;
        Checks.checkNotNullParameter(throwable, "throwable");
        BaseActivity activity = owner.activity;
        Checks.checkNotNull(activity);
        ErrorReport2.Companion.getClass();
        activity.showError(DebugLogs.silentError(throwable).message);
    }
}
