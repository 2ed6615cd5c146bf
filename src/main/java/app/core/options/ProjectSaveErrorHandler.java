/*
 * Error consumer: it turns a throwable into a silent error report that carries the held project
 * and passes the report's state to the app-wide ErrorListener.
 */
package app.core.options;

import app.core.ServiceLocator;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorListener;
import app.diagnostics.ErrorReport2;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class ProjectSaveErrorHandler implements Consumer {

    public final Project project;

    public ProjectSaveErrorHandler(Project project) {
        this.project = project;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        Checks.checkNotNullParameter(th, "throwable");
        ErrorListener appImplementation = ServiceLocator.getAppImplementation();
        // Behaves the same as ProjectErrorHandler; only ProjectLoadErrorHandler uses a displayed
        // report.
        ErrorReport2 silentError = DebugLogs.silentError(th);
        silentError.attachProject(this.project);
        appImplementation.onError(silentError.state);
    }
}
