/*
 * Reports errors passed to it as a Consumer. Undeliverable wrappers are reduced to their cause,
 * interrupts are dropped, and everything else is sent as a silent error report.
 */
package app.cache.service;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;

import io.reactivex.rxjava3.functions.Consumer;

import checks.Checks;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

public final class ThrowableReporter implements Consumer {
    public static final ThrowableReporter INSTANCE = new ThrowableReporter();

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        Checks.checkNotNullParameter(throwable, "throwable");
        // Report the underlying cause of wrapped errors
        if (throwable instanceof UndeliverableException) {
            throwable = throwable.getCause();
            // A wrapper without a cause fails this check and throws instead of reporting.
            Checks.checkNotNull(throwable);
        }
        if (!(throwable instanceof InterruptedException)) {
            ErrorReport2.Companion.getClass();
            DebugLogs.silentError(throwable).sender.send();
        }
    }
}
