package app.core.options;

import app.chooser2.ChooserHelper;
import app.configurator4.LoadingDialogQueue;
import app.configurator4.LoadingScreenState;
import app.core.ServiceLocator;
import app.core.ToolboxSection;

import app.callback.Action;
import checks.Checks;

/**
 * After a save, always returns to the projects section, then reloads the chooser or flashes the
 * saved state.
 */
public final class ProjectSavedRunnable implements Action {

    public final boolean showSnackbar;
    public final ProjectPresenter projectStore;

    public ProjectSavedRunnable(boolean showSnackbar, ProjectPresenter projectStore) {
        this.showSnackbar = showSnackbar;
        this.projectStore = projectStore;
    }

    @Override
    public final void run() {
        ProjectPresenter projectStore = this.projectStore;
        Checks.checkNotNullParameter(projectStore, "this$0");
        ServiceLocator.getAppImplementation().navigateTo(ToolboxSection.PROJECTS);
        if (this.showSnackbar) {
            ChooserHelper.reload$default(ServiceLocator.getChooserHelper(), true, false, 2, null);
        } else {
            LoadingDialogQueue loadingQueue = ProjectPresenter.getHost(projectStore).loadingQueue;
            LoadingScreenState state = LoadingScreenState.PROJECT_SAVED;
            // Showing and hiding at once leaves no lasting loading state.
            loadingQueue.requestDialog(state, null);
            loadingQueue.dismiss(state);
        }
    }
}
