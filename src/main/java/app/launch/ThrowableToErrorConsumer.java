package app.launch;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Consumer;

import static checks.Checks.checkNotNullParameter;

/**
 * Logs the throwable as a silent error and passes only the resulting message on to onError.
 */
public final class ThrowableToErrorConsumer implements Consumer {
    public final Function1 onError;

    public ThrowableToErrorConsumer(Function1 function1) {
        this.onError = function1;
    }

    @Override
    public void accept(Object value) {
        final Throwable throwable = (Throwable) value;
        checkNotNullParameter(throwable, "throwable");
        ErrorReport2.companion.getClass();
        final ErrorReport2 silentError = DebugLogs.silentError(throwable);
        onError.invoke(silentError.message);
    }
}
