/*
 * Error handler for RxJava chains: logs the throwable through the silent error path and shows the
 * resulting report's message on the bound view.
 */
package app.chooser2;

import app.files.ControllerBase;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ChooserErrorConsumer implements Consumer {
    public final ControllerBase view;

    public ChooserErrorConsumer(ControllerBase view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        Throwable throwable = (Throwable) value;
        Checks.checkNotNullParameter(throwable, "throwable1");
        // The silent path is used here, where the throwable consumers use displayedError.
        ErrorReport2 errorReport = DebugLogs.silentError(throwable);
        view.showError(errorReport.message);
    }
}
