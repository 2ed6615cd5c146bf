/*
 * Routes a project that arrives through a ValueCallback to one of the ProjectPresenter's actions,
 * chosen by a caseIndex fixed at construction. Indexes 0 and 2 hand the project to onProjectSaved
 * with no follow-up. Index 1 does the same but chains a new index-3 callback as the follow-up.
 * Index 3, and any other value, loads the project into the presenter's host view.
 */
package app.core.options;

import app.chooser2.VisualizationPresenter;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import callbacks.ValueCallback;
import checks.Checks;

public final class ProjectCallback implements ValueCallback {

    public final int caseIndex;
    public final ProjectPresenter owner;

    public ProjectCallback(ProjectPresenter projectStore, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = projectStore;
    }

    @Override
    public final void call(Object obj) {
        int i = this.caseIndex;
        ProjectPresenter projectStore = this.owner;
        // Every branch casts obj to Project, so an item of any other type fails with
        // ClassCastException.
        switch (i) {
            case 0:
                {
                    Project project = (Project) obj;
                    Checks.checkNotNullParameter(projectStore, "this$0");
                    Checks.checkNotNull(project);
                    projectStore.onProjectSaved(project, false, null);
                    return;
                }
            case 1:
                {
                    Project project = (Project) obj;
                    Checks.checkNotNullParameter(projectStore, "this$0");
                    Checks.checkNotNull(project);
                    // Example: caseIndex 1 builds ProjectCallback(projectStore, 3), whose call
                    // reaches the default branch and loads the project.
                    projectStore.onProjectSaved(project, false, new ProjectCallback(projectStore, 3));
                    return;
                }
            case 2:
                {
                    Project project = (Project) obj;
                    Checks.checkNotNullParameter(projectStore, "this$0");
                    Checks.checkNotNull(project);
                    projectStore.onProjectSaved(project, false, null);
                    return;
                }
            default:
                {
                    Project project = (Project) obj;
                    Checks.checkNotNullParameter(projectStore, "this$0");
                    VisualizationPresenter host = projectStore.host;
                    // When the host is not attached nothing happens, and the project is not
                    // null-checked.
                    if (host.isAttached()) {
                        Checks.checkNotNull(project);
                        host.loadProject(project);
                    }
                    return;
                }
        }
    }
}
