/*
 * Adapter for the project list that turns a tap into navigation instead of selection state.
 * canSelect walks the registered listeners, each cast to a ProjectListController. It either closes
 * the controller's action mode or opens the single-project view for the tapped project through the
 * controller's back stack. A static block builds one set of center-crop Glide options with
 * placeholders, exposed by getErrorOptions.
 */
package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import java.util.HashSet;
import java.util.Iterator;

import adapteritems.ContentItem;
import adapteritems.ListItem;
import app.settings.ProjectListController;
import app.db2.DataAccess;
import imageoptions.GlideRequestOptions;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import app.navigation.BackStackController;
import app.presentation.state.ActionHandler;
import app.navigation.projects.ProjectContentType;
import app.recycler.SelectableAdapter;
import app.android.util.PhotoStyle;

public final class ProjectAdapter extends SelectableAdapter {
    public static final GlideRequestOptions ERROR_OPTIONS;
    /**
     * Every entry must be a ProjectListController, since canSelect casts each one.
     */
    public final HashSet listeners = new HashSet<>();
    public final boolean canNavigate;

    public ProjectAdapter(Fragment context) {
        super(context);
        boolean navigationEnabled = DataAccess.getVersionData().isProjectsEnabled();
        // Read once at construction, so a later change to the version data doesn't reach an
        // existing adapter.
        canNavigate = navigationEnabled;
    }

    public static final GlideRequestOptions getErrorOptions() {
        return ERROR_OPTIONS;
    }

    public static final HashSet getListeners(ProjectAdapter adapter) {
        return adapter.listeners;
    }

    public static final boolean getCanNavigate(ProjectAdapter adapter) {
        return adapter.canNavigate;
    }

    @Override
    public boolean canSelect(ListItem item, int position) {
        ContentItem projectItem = (ProjectItem) item;
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ActionHandler listener = (ActionHandler) iterator.next();

            Project project = (Project) projectItem.content;
            ProjectListController controller = (ProjectListController) listener;
            // Controllers that aren't ready ignore the tap.
            if (controller.ready) {
                BaseActivity activity = controller.activity;
                // When finishActionMode returns true, navigation is skipped for this listener.
                if (activity.finishActionMode()) {
                    continue;
                }

                BackStackController navController = controller.getProjectData().getBackStack();
                // A null back stack also skips navigation.
                if (navController != null) {
                    BackStackController.displayItem$default(
                            navController,
                            new ProjectNavigationItem(
                                    ProjectContentType.SINGLE_PROJECT,
                                    project.id()),
                            null, 2, null);
                }
            }
        }

        // Always false, so the tapped item never becomes selected; the tap acts only through the
        // side effects above.
        return false;
    }

    static {
        GlideRequestOptions options = ((GlideRequestOptions) PhotoStyleUtils
                .photoStyleOptions(PhotoStyle.CENTER_CROP)
                .withScale(UiUtils.defaultTextScale).withPlaceholder().dontTransform()).withErrorPlaceholder();
        ERROR_OPTIONS = options;
    }
}
