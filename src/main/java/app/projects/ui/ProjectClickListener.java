/*
 * Click handler for a project on the details screen. The action code picks the flag passed to
 * sendProjectConfigurations: 0 sends true and any other value sends false. Both branches do
 * nothing when the fragment has no app controller, and both cast that controller to
 * ProjectListController. Each branch first calls requireContext, which throws
 * IllegalStateException when the fragment is not attached, so a click on a detached fragment fails
 * instead of sending.
 */
package app.projects.ui;

import android.content.Context;
import android.view.View;

import app.presentation.state.ActionHandler;
import app.settings.ProjectListController;

import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import checks.Checks;

public final class ProjectClickListener implements View.OnClickListener {

    public final int action;

    public final ProjectDetailsFragment fragment;

    public final Project project;

    public ProjectClickListener(ProjectDetailsFragment projectDetailsFragment, Project project2, int i) {
        this.action = i;
        this.fragment = projectDetailsFragment;
        this.project = project2;
    }

    @Override
    public final void onClick(View view) {
        Project project2 = this.project;
        ProjectDetailsFragment projectDetailsFragment = this.fragment;
        // There is no range check: codes other than 0, including negative ones, all take the
        // default branch.
        switch (this.action) {
            case 0:
                ProjectDetailsFragment.Companion companion = ProjectDetailsFragment.Companion;
                Checks.checkNotNullParameter(projectDetailsFragment, "this$0");
                Checks.checkNotNullParameter(project2, "$project");
                ActionHandler activeController = projectDetailsFragment.getAppController();
                if (activeController != null) {
                    // Throws if the fragment is detached, which stops the send below.
                    Context requireContext = projectDetailsFragment.requireContext();
                    Checks.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    ((ProjectListController) activeController).sendProjectConfigurations(true, project2);
                    return;
                }
                return;
            default:
                ProjectDetailsFragment.Companion companion2 = ProjectDetailsFragment.Companion;
                Checks.checkNotNullParameter(projectDetailsFragment, "this$0");
                Checks.checkNotNullParameter(project2, "$project");
                ActionHandler activeController2 = projectDetailsFragment.getAppController();
                if (activeController2 != null) {
                    // Same attachment requirement as the first branch.
                    Context requireContext2 = projectDetailsFragment.requireContext();
                    Checks.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                    ((ProjectListController) activeController2).sendProjectConfigurations(false, project2);
                    return;
                }
                return;
        }
    }
}
