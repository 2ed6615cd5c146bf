/*
 * Runs one of two deferred actions chosen by kind, with first, second and flag carrying that
 * action's inputs. Kind 0 hands downloaded projects to a ProjectListController, as search results
 * or as the full list depending on flag. It then refreshes the list and notifies its ProjectView
 * listeners. Any other kind builds an ApplyCacheFlagsTask from a UserInfosTable, the flag and a
 * server diff map, and passes it to the table's cache database.
 */
package app.settings;

import app.cache.ApplyCacheFlagsTask;
import app.cache.UserInfosTable;
import app.presentation.state.ProjectView;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;
import io.reactivex.rxjava3.functions.Action;

public final class TaskRunnable implements Action {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ProjectListController projectListController = (ProjectListController)this.first;
                final boolean fromSearch = this.flag;
                final ArrayList downloadedProjects = (ArrayList)this.second;
                Intrinsics.checkNotNullParameter(projectListController, "this$0");
                Intrinsics.checkNotNullParameter(downloadedProjects, "$downloadedProjects");
                // A controller that is no longer ready gets nothing: no state change, no refresh
                // and no listener call.
                if (!projectListController.ready) {
                    break;
                }
                if (fromSearch) {
                    ProjectListController.setSearchResults(projectListController, downloadedProjects);
                }
                else {
                    ProjectListController.setProjects(projectListController, downloadedProjects);
                }
                // The list is rebuilt before listeners are told, and fromSearch tells each
                // listener which set of projects changed.
                projectListController.updateProjectList();
                for (final Object listener : ProjectListController.getListeners(projectListController).listeners) {
                    ((ProjectView) listener).onProjectsLoaded(fromSearch);
                }
                break;
            }
            default: {
                final UserInfosTable userInfosTable = (UserInfosTable)this.first;
                final boolean flag = this.flag;
                final Map map = (Map)this.second;
                final int version = UserInfosTable.VERSION;
                Intrinsics.checkNotNullParameter(userInfosTable, "this$0");
                Intrinsics.checkNotNullParameter(map, "$serverDiffConfiguration");
                final ApplyCacheFlagsTask task = new ApplyCacheFlagsTask(userInfosTable, flag, map);
                // The cache flags work runs in one transaction of the table's cache database.
                userInfosTable.cacheDatabase.onEvent(task);
                break;
            }
        }
    }

    public TaskRunnable(final int kind, final Object first, final Object second, final boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }
}
