/*
 * Forwards a click on a project row to every listener registered with the owning ProjectAdapter.
 * Kind 0 asks each listener to confirm deleting the project, and any other kind opens the project
 * through ConfiguratorLoader.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import com.talrerel.osmose.core.model.objects.runtime.Project;
import app.settings.NavigationController;
import app.settings.ErrorConsumer;
import app.settings.ProjectListController;
import checks.Checks;
import app.configurator.ConfiguratorLoader;
import app.presentation.state.ActionHandler;

import java.util.HashSet;

public final class ProjectClickListener implements View.OnClickListener {
    public final int kind;
    public final Project project;
    public final ProjectAdapter owner;

    public ProjectClickListener(ProjectAdapter projectAdapter, Project project, int i, int kind) {
        this.kind = kind;
        this.owner = projectAdapter;
        this.project = project;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Project project = this.project;
        ProjectAdapter projectAdapter = this.owner;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(projectAdapter, "this$0");
                Checks.checkNotNullParameter(project, "$project");
                // Each listener is cast to ProjectListController, so any other ActionHandler in
                // the set throws ClassCastException; HashSet gives no fixed order between
                // listeners.
                for (ActionHandler listener : (HashSet<ActionHandler>) ProjectAdapter.getListeners(projectAdapter)) {
                    ((ProjectListController) listener).confirmDeleteProject(project);
                }
                return;
            default:
                Checks.checkNotNullParameter(projectAdapter, "this$0");
                Checks.checkNotNullParameter(project, "$project");
                for (ActionHandler listener : (HashSet<ActionHandler>) ProjectAdapter.getListeners(projectAdapter)) {
                    NavigationController controller = (ProjectListController) listener;
                    controller.getClass();
                    // Each listener opens the project with its own subscriptions and an
                    // ErrorConsumer of kind 0 bound to that listener and project, so with several
                    // listeners the project is opened once per listener.
                    ConfiguratorLoader.openProjectInstance(controller.subscriptions, new ErrorConsumer(controller, project, 0), project, null, false);
                }
                return;
        }
    }
}
