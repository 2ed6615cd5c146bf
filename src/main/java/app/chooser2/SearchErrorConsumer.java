package app.chooser2;

import app.core.ConfiguratorView;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a search exception silently and shows its report message in the view.
 */
public final class SearchErrorConsumer implements Consumer {
    public final ConfiguratorView view;

    public SearchErrorConsumer(ConfiguratorView view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        Exception exception = (Exception)value;
        Checks.checkNotNull(exception);
        ErrorReport2 errorReport = DebugLogs.silentError(exception);
        view.showError(errorReport.message);
    }
}
