/*
 * Saves each emitted editor result on the current capture of the project's environment and then
 * returns the UI to the projects section. classId selects the payload: 0 treats the value as a
 * LinesSource, any other value as a CapturedMask. After a save, an attached presenter is switched
 * to the capture's associated 3D mode. An environment with no current capture gets a reported
 * error instead of a save. The optional onError and onComplete callbacks wrap every run, so
 * onComplete, when present, is invoked exactly once per emitted value.
 */
package app.chooser2;

import app.capture.CaptureRepository;
import app.capture.LinesUpdateAction;
import app.command.ModelCommands;
import app.files.ControllerBase;
import app.core.ToolboxSection;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.geometry.LinesSource;
import app.geometry.CapturedMask;

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

public final class CaptureSaveEmitter implements FlowCollector {
    /**
     * Selects the branch in emit: 0 for lines, every other value for masks.
     */
    public final int classId;
    /**
     * Optional; receives any Throwable raised while saving. Without it the failure is absorbed and
     * not rethrown.
     */
    public final Function1 onError;
    /**
     * Optional; invoked after each value, whether saving succeeded, failed, or onError itself
     * threw.
     */
    public final Function0 onComplete;
    /**
     * Holds the model state with the current capture, and receives the 3D mode change.
     */
    public final VisualizationPresenter presenter;
    /**
     * Moves to the projects section after a save and displays errors.
     */
    public final ControllerBase navigator;

    public CaptureSaveEmitter(Function1 function1, Function0 function0, VisualizationPresenter visualizationPresenter, ControllerBase configuratorView, int i) {
        this.classId = i;
        this.onError = function1;
        this.onComplete = function0;
        this.presenter = visualizationPresenter;
        this.navigator = configuratorView;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        ControllerBase navigator = this.navigator;
        Function1 onError = this.onError;
        VisualizationPresenter presenter = this.presenter;
        Function0 onComplete = this.onComplete;
        switch (classId) {
            case 0:
                {
                    try {
                        // If classId 0 is paired with another payload type, this cast throws, and
                        // the exception goes to the catch below and then to onError.
                        LinesSource lines = (LinesSource) obj;
                        BaseCapture capture = presenter.model.currentState.project.environment().currentBaseCapture();
                        // When the environment has no current capture, nothing is saved and the
                        // else branch reports an error naming the environment type.
                        if (capture != null) {
                            DataLayer.Companion.getClass();
                            CaptureRepository captureData = DataAccess.getEnvironmentData();
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lines, "lines");
                            // Lines are saved through the project store before navigation.
                            captureData.instance.getSource().getScreenContext().onEvent(new LinesUpdateAction(lines, capture, captureData));
                            // Navigation comes only after the save event has been sent, in both
                            // branches.
                            navigator.navigateTo(ToolboxSection.PROJECTS);
                            // While the presenter is detached the mode switch is skipped, but
                            // saving and navigation still happen.
                            if (presenter.getAttached()) {
                                Mode3d mode3d = capture.associated3dMode();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mode3d, "associated3dMode(...)");
                                presenter.changeMode(mode3d);
                            }
                        } else {
                            DebugLogs debugLogs = ErrorReport2.debugLogs;
                            // This exception is never thrown. silentError turns it into a report,
                            // and the navigator shows the report's payload.
                            IllegalStateException e = new IllegalStateException("Cannot save the lines for this environment type : "
                                    + presenter.model.currentState.project.environment().type().name());
                            debugLogs.getClass();
                            navigator.showError(DebugLogs.silentError(e).payload);
                        }
                        // With no completion callback the run ends here. Otherwise control falls
                        // through to the single onComplete call after the try.
                        if (onComplete == null) {
                            return unit;
                        }
                    } catch (Throwable e) {
                        if (onError != null) {
                            try {
                                onError.invoke(e);
                            } catch (Throwable e2) {
                                // If onError itself fails, onComplete still runs before that
                                // second failure propagates.
                                if (onComplete != null) {
                                    onComplete.invoke();
                                }
                                throw e2;
                            }
                        }
                        if (onComplete == null) {
                            return unit;
                        }
                    }
                    // Reached after a success, or after onError has handled a failure; onComplete
                    // is non-null here.
                    onComplete.invoke();
                    return unit;
                }
            default:
                {
                    try {
                        CapturedMask mask = (CapturedMask) obj;
                        BaseCapture capture = presenter.model.currentState.project.environment().currentBaseCapture();
                        if (capture != null) {
                            DataLayer.Companion.getClass();
                            DataAccess.getEnvironmentData().saveMask(capture, mask);
                            navigator.navigateTo(ToolboxSection.PROJECTS);
                            if (presenter.getAttached()) {
                                Mode3d mode3d = capture.associated3dMode();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mode3d, "associated3dMode(...)");
                                // A false result means the mode was not switched, so the mask is
                                // loaded through ModelCommands.loadMask instead, with a handler
                                // bound to the navigator.
                                if (!presenter.changeMode(mode3d)) {
                                    MaskResultHandler handler = new MaskResultHandler(navigator);
                                    String path = mask.getImage();
                                    // The mask string is passed only when the mask's image path is
                                    // non-null and non-empty; otherwise null is passed.
                                    ModelCommands.loadMask(handler, path != null && path.length() > 0 ? mask.getMaskString() : null);
                                }
                            }
                        } else {
                            DebugLogs debugLogs = ErrorReport2.debugLogs;
                            IllegalStateException e = new IllegalStateException("Cannot save the mask for this environment type : "
                                    + presenter.model.currentState.project.environment().type().name());
                            debugLogs.getClass();
                            navigator.showError(DebugLogs.silentError(e).payload);
                        }
                        if (onComplete == null) {
                            return unit;
                        }
                    } catch (Throwable e) {
                        if (onError != null) {
                            try {
                                onError.invoke(e);
                            } catch (Throwable e2) {
                                if (onComplete != null) {
                                    onComplete.invoke();
                                }
                                throw e2;
                            }
                        }
                        if (onComplete == null) {
                            return unit;
                        }
                    }
                    onComplete.invoke();
                    return unit;
                }
        }
    }
}
