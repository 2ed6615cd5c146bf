/*
 * Error handler that logs an exception through the silent error path and shows the report's
 * message on the bound view.
 */
package app.chooser2;

import app.files.ControllerBase;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class SearchErrorConsumer implements Consumer {
    public final ControllerBase view;

    public SearchErrorConsumer(ControllerBase view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        // Emissions must be Exceptions; other Throwables fail this cast.
        Exception exception = (Exception)value;
        Checks.checkNotNull(exception);
        ErrorReport2 errorReport = DebugLogs.silentError(exception);
        view.showError(errorReport.message);
    }
}
