/*
 * Action that refreshes the PROJECTS toolbox section of the owner list's activity. Variant 0 only
 * refreshes, while any other value first clears the list's search and then refreshes.
 */
package app.settings;

import app.core.ToolboxSection;
import com.talrerel.osmose.android.activities.BaseActivity;
import checks.Checks;
import app.callback.Action;

public final class ProjectsNavigationRunnable implements Action {
  public final int variant;
  public final ProjectListController owner;

  public ProjectsNavigationRunnable(ProjectListController owner, int i) {
    this.variant = i;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (variant) {
      case 0:
        Checks.checkNotNullParameter(owner, "this$0");
        BaseActivity baseActivity = owner.activity;
        Checks.checkNotNull(baseActivity);
        baseActivity.refresh(ToolboxSection.PROJECTS);
        break;
      default:
        Checks.checkNotNullParameter(owner, "this$0");
        // The search is cleared before the refresh, so the section is refreshed after the search
        // state has changed.
        ProjectListController.clearSearch(owner, null);
        BaseActivity baseActivity2 = owner.activity;
        Checks.checkNotNull(baseActivity2);
        baseActivity2.refresh(ToolboxSection.PROJECTS);
        break;
    }
  }
}
