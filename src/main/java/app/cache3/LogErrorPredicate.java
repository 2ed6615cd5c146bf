/*
 * Predicate for onErrorComplete that reports every throwable as a silent error and returns true,
 * so each error it sees is swallowed and the stream completes instead.
 */
package app.cache3;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;

import functional.Predicate2;

import checks.Checks;

public final class LogErrorPredicate implements Predicate2 {
    public static final LogErrorPredicate INSTANCE = new LogErrorPredicate();

    @Override
    public boolean test(Object obj) {
        Throwable throwable = (Throwable) obj;
        Checks.checkParameter(throwable, "throwable");
        ErrorReport2.companion.getClass();
        DebugLogs.silentError(throwable).type.reportError();
        return true;
    }
}
