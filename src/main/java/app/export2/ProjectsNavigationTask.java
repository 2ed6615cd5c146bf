/*
 * Action whose kind selects what run does. Kind 0 does nothing, and kind 1 shows the projects
 * section of the app. Any other kind fetches the user info and stores it in the user info data.
 */
package app.export2;

import app.db2.DataAccess;
import app.loader.UserInfoData;
import app.core.AppController;
import app.core.ToolboxSection;
import app.callback.Action;

public final class ProjectsNavigationTask implements Action {
  public final int kind;

  public ProjectsNavigationTask(final int kind) {
    this.kind = kind;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        break;
      case 1:
        {
          AppController.Companion.getAppImplementation().showSection(ToolboxSection.PROJECTS);
          break;
        }
      default:
        {
          // Stores the freshly fetched user info again
          final UserInfoData userInfosData = DataAccess.Companion.getUserInfosData();
          userInfosData.setUserInfo(userInfosData.fetchUserInfo());
          return;
        }
    }
  }
}
