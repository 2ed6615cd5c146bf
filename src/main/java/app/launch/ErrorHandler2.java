/*
 * Error consumer that turns a throwable into a silent error report and shows the report's state
 * through the held host.
 */
package app.launch;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.ui.FragmentHost;

import com.talrerel.osmose.android.activities.BaseActivity;

import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class ErrorHandler2 implements Consumer {

    public final FragmentHost view;

    public ErrorHandler2(FragmentHost fragmentHost) {
        this.view = fragmentHost;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Checks.checkNotNullParameter(th, "throwable");
        // The next line casts the host to BaseActivity, so any other FragmentHost fails there with
        // ClassCastException.
        ErrorReport2 e = DebugLogs.silentError(th);
        ((BaseActivity) this.view).showError(e.state);
    }
}
