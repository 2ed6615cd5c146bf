package app.settings;

import app.core.ToolboxSection;
import com.talrerel.osmose.android.activities.BaseActivity;
import checks.Checks;
import app.callback.Action;

/**
 * Refreshes the projects section; every non-zero variant clears the search first.
 */
public final class ProjectsNavigationRunnable implements Action {
  public final int variant;
  public final ProjectListController owner;

  public ProjectsNavigationRunnable(ProjectListController owner, int i) {
    this.variant = i;
    this.owner = owner;
  }

  @Override
  public final void run() {
    int i = variant;
    ProjectListController projectListController = owner;
    switch (i) {
      case 0:
        Checks.checkNotNullParameter(projectListController, "this$0");
        BaseActivity baseActivity = projectListController.activity;
        Checks.checkNotNull(baseActivity);
        baseActivity.refresh(ToolboxSection.PROJECTS);
        break;
      default:
        Checks.checkNotNullParameter(projectListController, "this$0");
        // The search is cleared before the refresh so the refresh sees no search.
        ProjectListController.clearSearch(projectListController, null);
        BaseActivity baseActivity2 = projectListController.activity;
        Checks.checkNotNull(baseActivity2);
        baseActivity2.refresh(ToolboxSection.PROJECTS);
        break;
    }
  }
}
