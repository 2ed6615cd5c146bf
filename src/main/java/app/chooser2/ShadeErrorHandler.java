/*
 * Handles a failed shade screenshot: logs the throwable silently, passes the report's message to
 * the app-wide error listener, then posts ScreenshotFailed to the controller.
 */
package app.chooser2;

import app.core.ServiceLocator;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorListener;
import app.diagnostics.ErrorReport2;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ShadeErrorHandler implements Consumer {
    public final ScreenshotController controller;

    public ShadeErrorHandler(ScreenshotController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Checks.checkNotNullParameter(throwable, "throwable");
        ErrorListener implementation = ServiceLocator.getAppImplementation();
        ErrorReport2 errorReport = DebugLogs.silentError(throwable);
        implementation.onError(errorReport.message);
        // ScreenshotFailed is a shared instance, so every failure posts the same event object.
        ScreenshotFailed failureEvent = ScreenshotFailed.INSTANCE;
        controller.post(failureEvent);
    }
}
