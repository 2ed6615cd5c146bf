/*
 * Receives a Throwable from an RxJava stream and shows it to the user. It turns the error into a
 * display report through DebugLogs and passes the report's message to the container host's
 * showError.
 */
package app.chooser;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.ui.FragmentHost;

import checks.Checks;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final Chooser_Container container;

    public ErrorConsumer(Chooser_Container container) {
        this.container = container;
    }

    @Override
    public void accept(Object o) {
        // A value that is not a Throwable fails at this cast with ClassCastException.
        Throwable throwable = (Throwable) o;

        Checks.checkNotNullParameter(throwable, "throwable");
        // The host is later cast to BaseActivity, so a host of any other type throws
        // ClassCastException before the message is shown.
        FragmentHost host = Chooser_Container.getHost(this.container);
        ErrorReport2.companion.getClass();
        ErrorReport2 report = DebugLogs.displayedError(throwable);
        ((BaseActivity)host).showError(report.message);
    }
}
