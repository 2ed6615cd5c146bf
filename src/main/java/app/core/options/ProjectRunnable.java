/*
 * Action that, when run, hands the held project to a callback. Its kind decides whether the app
 * also navigates to the projects section, and in which order.
 */
package app.core.options;

import app.core.ServiceLocator;
import app.core.ToolboxSection;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import callbacks.ValueCallback;
import app.callback.Action;
import checks.Checks;

public final class ProjectRunnable implements Action {

    public final int kind;
    public final ValueCallback callback;
    public final Project result;

    public ProjectRunnable(ValueCallback valueCallback, Project project, int kind) {
        this.kind = kind;
        this.callback = valueCallback;
        this.result = project;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Project project = this.result;
        ValueCallback valueCallback = this.callback;
        // Kind 0 only calls the callback. Kind 1 navigates first and then calls it. Every other
        // kind calls it first and navigates after.
        switch (i) {
            case 0:
                // In kinds 0 and 1 a null callback is allowed and skipped.
                if (valueCallback != null) {
                    valueCallback.call(project);
                    return;
                }
                return;
            case 1:
                ServiceLocator.getAppImplementation().navigateTo(ToolboxSection.PROJECTS);
                if (valueCallback != null) {
                    valueCallback.call(project);
                    return;
                }
                return;
            default:
                // Here both the callback and the project must be non-null; if either is null, the
                // check throws before any call or navigation.
                Checks.checkNotNullParameter(valueCallback, "$onProjectSaved");
                Checks.checkNotNullParameter(project, "$result");
                valueCallback.call(project);
                ServiceLocator.getAppImplementation().navigateTo(ToolboxSection.PROJECTS);
                return;
        }
    }
}
