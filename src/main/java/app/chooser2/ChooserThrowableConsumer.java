/*
 * Error handler for RxJava chains that turns a throwable into a displayed error report and shows
 * its message on the bound view.
 */
package app.chooser2;

import app.files.ControllerBase;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ChooserThrowableConsumer implements Consumer {
    public final ControllerBase view;

    public ChooserThrowableConsumer(ControllerBase view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        Throwable throwable = (Throwable) value;
        Checks.checkNotNullParameter(throwable, "throwable");
        // displayedError is used here, whereas the search and chooser error consumers use the
        // silent variant.
        ErrorReport2 errorReport = DebugLogs.displayedError(throwable);
        view.showError(errorReport.message);
    }
}
