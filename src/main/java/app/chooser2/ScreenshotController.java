/*
 * Runs screenshot capture as a state machine on a Serializer, with every step posted as a task.
 * requestScreenshot moves from IDLE to WAITING_3D_STATE and queues the preparation tasks; other
 * code moves the state on through setState. onScreenshotReceived accepts the file only in
 * WAITING_RESULT and then returns to IDLE. onScreenshotError also returns to IDLE. Every real
 * change of state posts a notice that carries the previous state.
 */
package app.chooser2;

import controller.Serializer;
import checks.Checks;
import app.command2.MaskCommand;
import app.configurator.CaptureKind;
import app.core.AppController;
import app.core.ServiceLocator;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import errors.ErrorReporter;
import app.events.ModeEvent;
import app.events2.AnalyticsEvent;
import app.messages.MessageException;
import app.options.ChooserOptions;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.enums.enums_3d.DimensionDisplayMode;
import java.io.File;

public final class ScreenshotController
extends Serializer {
    public File screenshotFile;
    public ScreenshotEntry screenshotRequest;
    public CaptureState state;

    public ScreenshotController() {

        super(1);

        state = CaptureState.IDLE;
    }

    public static final ScreenshotEntry getRequest(final ScreenshotController screenshotcontroller) {
        return screenshotcontroller.screenshotRequest;
    }

    public static final CaptureState getState(final ScreenshotController screenshotcontroller) {
        return screenshotcontroller.state;
    }

    /**
     * Resets to IDLE first, so a new request is accepted even while the error is being reported.
     * It then reports a user error with the localized screenshot-failure text and posts
     * ScreenshotFailed.
     */
    public static final void onScreenshotError(final ScreenshotController screenshotcontroller, Throwable throwable) {
        screenshotcontroller.getClass();
        screenshotcontroller.changeState(CaptureState.IDLE);

        AppController.Companion.getClass();
        final ErrorReporter reporter = ServiceLocator.getAppImplementation();
        final DebugLogs debugLogs = ErrorReport2.INSTANCE;
        final String message = Model.instance().text(Strings.ERROR_SCREENSHOT_CREATION);
        Checks.checkExpressionValueIsNotNull(message, "text(...)");
        final MessageException exception = new MessageException(message, throwable, 9);
        debugLogs.getClass();
        reporter.onError(ErrorReport2.userError(exception).report);
        screenshotcontroller.post(ScreenshotFailed.INSTANCE);
    }

    public static final void setState(final ScreenshotController screenshotcontroller, final CaptureState capturestate) {
        screenshotcontroller.changeState(capturestate);
    }

    /**
     * Bit 4 of i drops chooserOptions and bit 8 drops dimensionDisplayMode. For example, i = 12
     * sends both as null, and i = 4 nulls only the options; obj is ignored.
     */
    public static void requestScreenshotWithDefaults(
            ScreenshotController screenshotController,
            CaptureKind captureKind,
            AnalyticsEvent event,
            ChooserOptions chooserOptions,
            DimensionDisplayMode dimensionDisplayMode,
            int i,
            Object obj
    ) {
        if ((i & 4) != 0) {
            chooserOptions = null;
        }
        if ((i & 8) != 0) {
            dimensionDisplayMode = null;
        }
        screenshotController.requestScreenshot(captureKind, event, chooserOptions, dimensionDisplayMode);
    }

    /**
     * Returns null both when no file has been stored and when the stored file no longer exists on
     * disk.
     */
    public final File getScreenshotFile() {
        final File file;

        file = screenshotFile;

        final boolean z = file != null && file.exists();
        return z ? screenshotFile : null;
    }

    public final void onScreenshotReceived(final File file_cacheImage) {

        // A file that arrives in any other state is not stored; an internal error is reported
        // instead.
        if (state == CaptureState.WAITING_RESULT) {
            screenshotFile = file_cacheImage;
            post(new ScreenshotHandler(this, file_cacheImage));
        } else {
            AppController.Companion.getClass();
            final ErrorReporter reporter = ServiceLocator.getAppImplementation();
            final DebugLogs debugLogs = ErrorReport2.INSTANCE;
            final IllegalStateException exception = new IllegalStateException("Received a screenshot, but no screenshots should have been loading.");
            debugLogs.getClass();
            reporter.onError(ErrorReport2.internalError(exception).report);
        }

        // This runs whether or not the screenshot was accepted.
        if (!ModelConfiguration.areInternalScreenshotsEnabled) {
            final MaskCommand maskcommand = new MaskCommand(6);
            maskcommand.payload = new ModeEvent();

            maskcommand.enqueue();
        }

        // Always ends in IDLE, so the next requestScreenshot is accepted.
        this.changeState(CaptureState.IDLE);
    }

    public final void changeState(final CaptureState capturestate) {


        final CaptureState oldState = this.state;
        // Setting the current state again posts nothing, so listeners see only real transitions.
        if (capturestate != oldState) {
            this.state = capturestate;


            ScreenshotStateLambda screenshotStateOp = new ScreenshotStateLambda(this, oldState);
            this.post(screenshotStateOp);
        }
    }

    public final void requestScreenshot(
            final CaptureKind captureKind,
            final AnalyticsEvent analyticsEvent,
            final ChooserOptions chooserOptions,
            final DimensionDisplayMode dimensionDisplayMode) {

        Checks.checkParameterIsNotNull(captureKind, "screenshotType");
        // Requests made while a capture is in progress are silently ignored.
        if (state == CaptureState.IDLE) {
            this.changeState(CaptureState.WAITING_3D_STATE);

            // The request is stored before the tasks are queued, so getRequest returns it when
            // those tasks run.
            screenshotRequest = new ScreenshotEntry(captureKind, analyticsEvent);

            // Posted in this order: ScreenshotOp first, then the requester carrying the options
            // and dimension mode.
            this.post(ScreenshotOp.INSTANCE);
            ScreenshotRequester requester = new ScreenshotRequester(this, chooserOptions, dimensionDisplayMode);


            this.post(requester);
        }
    }
}
