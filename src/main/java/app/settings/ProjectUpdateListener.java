/*
 * When a project summary is ready, merges it into the owner presenter's temporary holder and then
 * triggers the presenter's primary action.
 */
package app.settings;

import app.callbacks2.ProjectListener2;
import app.selection.ProjectSummary;
import com.talrerel.osmose.core.model.objects.runtime.LocalTag;

public final class ProjectUpdateListener implements ProjectListener2 {
  public final ProjectRecapPresenter owner;

  public ProjectUpdateListener(ProjectRecapPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onProjectReady(ProjectSummary project) {
    ProjectRecapPresenter this$0 = this.owner;
    ProjectSummary temporaryFileHolder = ProjectRecapPresenter.getTemporaryFileHolder(this$0);
    temporaryFileHolder.getClass();
    // isEmpty is always copied, but the other fields are copied only when present. A null photo or
    // tag, or an empty name, keeps the holder's earlier value; for example, name "" leaves the old
    // name in place.
    temporaryFileHolder.isEmpty = project.isEmpty;
    String str = project.photo;
    if (str != null) {
      temporaryFileHolder.photo = str;
    }
    if (project.name.length() > 0) {
      temporaryFileHolder.name = project.name;
    }
    LocalTag localTag = project.customerTag;
    if (localTag != null) {
      temporaryFileHolder.customerTag = localTag;
    }
    LocalTag localTag2 = project.userLoginTag;
    if (localTag2 != null) {
      temporaryFileHolder.userLoginTag = localTag2;
    }
    ProjectRecapPresenter.triggerPrimaryAction(this$0);
  }
}
