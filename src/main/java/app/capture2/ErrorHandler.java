/*
 * Rx error callback for a VisualizationPresenter. Each thrown error is reported to the app as a
 * generic localized error, and then the presenter's dialog controller is reset.
 */
package app.capture2;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;

import app.android.cache.ErrorResult;
import app.core.ServiceLocator;
import app.diagnostics.DebugLogs;

import app.chooser2.VisualizationPresenter;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorHandler implements Consumer {
    public final VisualizationPresenter presenter;

    public ErrorHandler(VisualizationPresenter chooserPresenter) {
        this.presenter = chooserPresenter;
    }

    @Override
    public void accept(Object obj) {
        // Only Throwables are expected here; any other value fails this cast with
        // ClassCastException.
        Throwable th = (Throwable) obj;
        ServiceLocator.getAppImplementation().onError(DebugLogs.displayedError(new ErrorResult(Model.instance().text(Strings.ERROR_GENERIC), th, 7)).error);
        this.presenter.getDialogController().reset();
    }
}
