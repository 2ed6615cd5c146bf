/*
 * Turns a Throwable received from an RxJava stream into a user-error report and passes that report
 * to the ErrorListener given at construction.
 */
package app.chooser2;

import checks.Checks;
import app.diagnostics.ErrorListener;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorForwarder
implements Consumer {
    public final ErrorListener reporter;

    public ErrorForwarder(final ErrorListener errorlistener) {

        super();

        reporter = errorlistener;
    }

    @Override
    public void accept(final Object obj) {
        final Throwable throwable = (Throwable) obj;
        Checks.checkParameterIsNotNull(throwable, "throwable");
        ErrorReport2.INSTANCE.getClass();
        final ErrorReport2 errorreport2error;
        // userError is a static call; the INSTANCE access above only touches the singleton. Only
        // the report field of the wrapper goes to the listener.
        errorreport2error = ErrorReport2.userError(throwable);


        reporter.onError(errorreport2error.report);
    }
}
