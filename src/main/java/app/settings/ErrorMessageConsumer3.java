/*
 * Shows a failed stream's error on the chooser controller's activity. It reads the activity when
 * the error arrives and passes on only the message of the report that DebugLogs.silentError builds
 * from the throwable.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;

import checks.Checks;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorMessageConsumer3 implements Consumer {
    public final ChooserController owner;

    public ErrorMessageConsumer3(ChooserController owner) {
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
