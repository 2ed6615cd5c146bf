/*
 * An interface whose only default method gives implementers the shared debug logs.
 */
package app.chooser2;

/**
 * The app's primary model: the configurator's presenter, which the part actions and the
 * screenshot tools work on.
 */
public interface ScreenshotatorService {
    /** Where the camera logs the pictures it takes once the configurator has been visited. */
    default app.diagnostics.DebugLogs getDebugLogs() {
        // Every implementer gets the same static ErrorReport2.debugLogs reference.
        return app.diagnostics.ErrorReport2.debugLogs;
    }
}
