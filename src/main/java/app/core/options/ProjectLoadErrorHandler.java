/*
 * Error consumer: it wraps a throwable in a displayed error report, attaches the held project and
 * passes the report's state to the app-wide ErrorListener.
 */
package app.core.options;

import app.core.ServiceLocator;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorListener;
import app.diagnostics.ErrorReport2;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class ProjectLoadErrorHandler implements Consumer {

    public final Project project;

    public ProjectLoadErrorHandler(Project project) {
        this.project = project;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Checks.checkNotNullParameter(th, "throwable");
        ErrorListener appImplementation = ServiceLocator.getAppImplementation();
        // displayedError is the only difference from the save and generic project error handlers,
        // which build silent reports.
        ErrorReport2 displayedError = DebugLogs.displayedError(th);
        displayedError.attachProject(this.project);
        appImplementation.onError(displayedError.state);
    }
}
