/*
 * Action that schedules a project task on the owner's screen context when run, with $flag choosing
 * which task.
 */
package app.configuration;

import app.callback.Action;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import checks.Checks;

public final class ProjectRunnable implements Action {
  public final int $flag;
  public final ProjectLocalStore owner;
  public final Project project;

  public ProjectRunnable(final ProjectLocalStore owner, final Project project, final int flag) {
    this.$flag = flag;
    this.owner = owner;
    this.project = project;
  }

  @Override
  public final void run() {
    // Flag 0 schedules RefreshProjectTask, any other value DeleteProjectTask; both require a
    // non-null project. There is no catch here, so a scheduling exception propagates to the caller
    // of run.
    switch(this.$flag) {
      case 0:
        Checks.checkNotNullParameter(this.owner, "this$0");
        Checks.checkNotNull(this.project);
        this.owner.instance.projectStore.getScreenContext().execute(new RefreshProjectTask(this.owner, this.project));
        break;
      default:
        Checks.checkNotNullParameter(this.owner, "this$0");
        Checks.checkNotNullParameter(this.project, "$project");
        this.owner.instance.projectStore.getScreenContext().execute(new DeleteProjectTask(this.owner, this.project));
    }
  }
}
