/*
 * Shows each received Throwable to the user. DebugLogs.silentError turns it into a report, and the
 * report's payload goes to the navigator's showError, the same path CaptureSaveEmitter uses when
 * there is no capture.
 */
package app.chooser2;

import app.files.ControllerBase;
import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableHandler2 implements Consumer {
    public final ControllerBase navigator;

    public ThrowableHandler2(ControllerBase configuratorView) {
        this.navigator = configuratorView;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "throwable");
        app.diagnostics.ErrorReport2.debugLogs.getClass();
        app.diagnostics.ErrorReport2 report = app.diagnostics.DebugLogs.silentError(th);
        this.navigator.showError(report.payload);
    }
}
