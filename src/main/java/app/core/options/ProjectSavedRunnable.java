/*
 * Action run when a save finishes. Navigation to the projects section comes first, whatever the
 * flag. After that it either asks the primary model to close or briefly signals the saved state
 * through the host's loading dialog queue.
 */
package app.core.options;

import app.configurator4.LoadingDialogQueue;
import app.configurator4.LoadingScreenState;
import app.core.ServiceLocator;
import app.core.ToolboxSection;

import app.callback.Action;
import checks.Checks;

/**
 * After a save, always returns to the projects section, then closes the visualization or flashes
 * the saved state.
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
            // A true showSnackbar leads to requestClose(true, false) on the app's primary model,
            // not on the presenter's host.
            ServiceLocator.getPrimaryModel().requestClose(true, false);
        } else {
            LoadingDialogQueue loadingQueue = ProjectPresenter.getHost(projectStore).getDialogController();
            LoadingScreenState state = LoadingScreenState.PROJECT_SAVED;
            // The request and the dismiss use the same state object, in that order, on the same
            // queue.
            loadingQueue.requestDialog(state, null);
            loadingQueue.dismiss(state);
        }
    }
}
