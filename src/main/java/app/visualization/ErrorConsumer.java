/*
 * Reports an error from an Rx stream: it logs the Throwable through DebugLogs.silentError and
 * shows the report's message through the fragment's host activity.
 */
package app.visualization;

import com.talrerel.osmose.android.activities.BaseActivity;
import io.reactivex.rxjava3.functions.Consumer;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.ui.FragmentHost;

public final class ErrorConsumer implements Consumer {

    public final ArVisualizationFragment host;

    public ErrorConsumer(ArVisualizationFragment host) {
        this.host = host;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        FragmentHost activityInterface = ArVisualizationFragment.getActivityInterface(this.host);
        // The activity interface is cast to BaseActivity, so a host of any other type throws
        // ClassCastException when the message is shown.
        ErrorReport2 report = DebugLogs.silentError(th);
        ((BaseActivity) activityInterface).showError(report.message);
    }
}
