/*
 * Shows a failed stream's error on the project list controller's activity, using the message of
 * the report that DebugLogs.silentError builds. Unlike ProjectErrorConsumer, it attaches no
 * project and leaves the selected project unchanged.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;

import checks.Checks;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableErrorConsumer implements Consumer {
    public final ProjectListController owner;

    public ThrowableErrorConsumer(ProjectListController owner) {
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
