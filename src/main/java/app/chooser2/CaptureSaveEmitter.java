package app.chooser2;

import app.captures.CaptureData;
import app.captures.SaveLinesTask;
import app.files.ControllerBase;
import app.core.Destination;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.editor.Lines;
import app.editor.MaskData;
import app.intersection.SceneTools;

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;

/**
 * classId selects the behaviour: 0 saves editor lines, any other value saves a mask. In both cases
 * onComplete runs once whether saving succeeds or fails.
 */
public final class CaptureSaveEmitter implements dj.i_2 {
    public final int classId;
    public final jg.b_2 onError;
    public final jg.a_2 onComplete;
    public final VisualizationPresenter presenter;
    public final ControllerBase navigator;

    public CaptureSaveEmitter(jg.b_2 function1, jg.a_2 function0, VisualizationPresenter visualizationPresenter, ControllerBase configuratorView, int i) {
        this.classId = i;
        this.onError = function1;
        this.onComplete = function0;
        this.presenter = visualizationPresenter;
        this.navigator = configuratorView;
    }

    @Override
    public final Object emit(Object obj, bg.e continuation) {
        xf.l0_2 unit = xf.l0_2.a;
        ControllerBase navigator = this.navigator;
        jg.b_2 onError = this.onError;
        VisualizationPresenter presenter = this.presenter;
        jg.a_2 onComplete = this.onComplete;
        switch (classId) {
            case 0:
                {
                    try {
                        Lines lines = (Lines) obj;
                        BaseCapture capture = presenter.model.core.current.environment().currentBaseCapture();
                        if (capture != null) {
                            DataLayer.Companion.getClass();
                            CaptureData captureData = DataAccess.getCaptureData();
                            ue.a_2.q(lines, "lines");
                            // Lines are saved asynchronously on the database queue, so navigation
                            // happens before the write has finished.
                            captureData.database.queue.scheduler().post(new SaveLinesTask(lines, capture, captureData));
                            navigator.navigate(Destination.PROJECTS);
                            if (presenter.is3dEnabled) {
                                Mode3d mode3d = capture.associated3dMode();
                                ue.a_2.p(mode3d, "associated3dMode(...)");
                                presenter.applyMode3d(mode3d);
                            }
                        } else {
                            DebugLogs debugLogs = ErrorReport2.debugLogs;
                            IllegalStateException e = new IllegalStateException("Cannot save the lines for this environment type : "
                                    + presenter.model.core.current.environment().type().name());
                            debugLogs.getClass();
                            navigator.showError(DebugLogs.silentError(e).payload);
                        }
                        // The save succeeded, so onComplete runs once at the end; with no callback
                        // there is nothing further to do.
                        if (onComplete == null) {
                            return unit;
                        }
                    } catch (Throwable e) {
                        if (onError != null) {
                            // If onError itself throws, onComplete still runs before that error is
                            // rethrown, so completion is never skipped.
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
            default:
                {
                    try {
                        MaskData mask = (MaskData) obj;
                        BaseCapture capture = presenter.model.core.current.environment().currentBaseCapture();
                        if (capture != null) {
                            DataLayer.Companion.getClass();
                            DataAccess.getCaptureData().saveMask(capture, mask);
                            navigator.navigate(Destination.PROJECTS);
                            if (presenter.is3dEnabled) {
                                Mode3d mode3d = capture.associated3dMode();
                                ue.a_2.p(mode3d, "associated3dMode(...)");
                                // When the 3D mode is not switched, the mask content is handed to
                                // the handler, or null if the mask has no path.
                                if (!presenter.applyMode3d(mode3d)) {
                                    MaskResultHandler handler = new MaskResultHandler(navigator);
                                    String path = mask.path;
                                    SceneTools.dispatch(handler, path != null && path.length() > 0 ? mask.content : null);
                                }
                            }
                        } else {
                            DebugLogs debugLogs = ErrorReport2.debugLogs;
                            IllegalStateException e = new IllegalStateException("Cannot save the mask for this environment type : "
                                    + presenter.model.core.current.environment().type().name());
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
