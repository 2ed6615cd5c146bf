/*
 * Turns a Throwable received from an RxJava stream into an internal-error report and passes that
 * report to the ErrorListener given at construction.
 */
package app.chooser2;

import checks.Checks;
import app.diagnostics.ErrorListener;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorRecordForwarder
implements Consumer {
    public final ErrorListener reporter;

    public ErrorRecordForwarder(final ErrorListener errorlistener) {

        super();

        reporter = errorlistener;
    }

    @Override
    public void accept(final Object obj) {
        final Throwable throwable = (Throwable) obj;
        Checks.checkParameterIsNotNull(throwable, "throwable");
        ErrorReport2.INSTANCE.getClass();
        final ErrorReport2 errorreport2;

        // internalError is used here, where ErrorForwarder uses userError for the same kind of
        // input.
        errorreport2 = ErrorReport2.internalError(throwable);


        reporter.onError(errorreport2.report);
    }
}
