/*
 * Observable source that, on subscribe, schedules a project task on the owner's screen context and
 * hands it the emitter; $flag picks the task.
 */
package app.configuration;

import com.talrerel.osmose.core.model.objects.runtime.Project;
import reactive.Emitter;
import reactive.ObservableSource;
import checks.Checks;

public final class ProjectConsumer implements ObservableSource {
  public final int $flag;
  public final ProjectLocalStore owner;
  public final Project project;

  public ProjectConsumer(final ProjectLocalStore owner, final Project project, final int flag) {
    this.$flag = flag;
    this.owner = owner;
    this.project = project;
  }

  @Override
  public final void subscribe(final Emitter emitter) {
    // Flag 0 runs ReadProjectTask and requires a non-null project; any other flag runs
    // ProjectListTask without checking project. An exception thrown while scheduling goes to
    // emitter.onError instead of escaping subscribe.
    switch(this.$flag) {
      case 0:
        Checks.checkNotNullParameter(this.owner, "this$0");
        Checks.checkNotNullParameter(this.project, "$project");
        try {
          this.owner.instance.projectStore.getScreenContext().execute(new ReadProjectTask(this.owner, this.project, emitter));
        } catch (Exception e) {
          emitter.onError(e);
        }
        break;
      default:
        Checks.checkNotNullParameter(this.owner, "this$0");
        try {
          this.owner.instance.projectStore.getScreenContext().execute(new ProjectListTask(this.owner, this.project, emitter));
        } catch (Exception e) {
          emitter.onError(e);
        }
    }
  }
}
