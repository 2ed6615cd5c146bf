/*
 * Handles a failed project operation. The throwable becomes a report through
 * DebugLogs.silentError, the project is attached to the report, the report's message is shown on
 * the controller's activity, and the controller's selected project is then set to null.
 */
package app.settings;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import checks.Checks;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import io.reactivex.rxjava3.functions.Consumer;
import com.talrerel.osmose.android.activities.BaseActivity;

public final class ProjectErrorConsumer implements Consumer {
    public final ProjectListController owner;
    public final Project project;

    public ProjectErrorConsumer(ProjectListController owner, Project project) {
        this.owner = owner;
        this.project = project;
    }

    @Override
    public void accept(Object object) {
        final Throwable throwable = (Throwable) object;
        Checks.checkNotNullParameter(throwable, "throwable");
        ProjectListController controller = owner;
        BaseActivity activity = controller.activity;
        Checks.checkNotNull(activity);
        ErrorReport2.Companion.getClass();
        ErrorReport2 report = DebugLogs.silentError(throwable);
        report.attachProject(project);
        activity.showError(report.message);
        // The selection is cleared only after the message has been shown, leaving no project
        // selected.
        ProjectListController.setSelectedProject(controller, null);
    }
}
