/*
 * Turns a throwable from a failed stream into a report with DebugLogs.silentError and shows only
 * that report's message through the cart controller's activity. The activity is read when the
 * error arrives, not when the consumer is built.
 */
package app.settings;

import com.talrerel.osmose.android.activities.BaseActivity;

import checks.Checks;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorMessageConsumer2 implements Consumer {
    public final CartController owner;

    public ErrorMessageConsumer2(CartController owner) {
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
