/*
 * Creates, names and saves projects on behalf of a VisualizationPresenter host. A new project is a
 * copy of a given project with reset ids, a default name if it has none, and capture data trimmed
 * to its environment type. That copy is sent through the inherited source as a
 * ConfigurationRequest or handed straight back to the callback. promptProjectName walks the host's
 * project listeners and either opens a naming dialog or triggers the recap's primary action.
 * onProjectSaved applies a saved project back to the host model. saveProjectChanges maps added and
 * modified configurations onto a copy of the project and sends a save only when some change
 * remains.
 */
package app.core.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import callbacks.ValueCallback;
import app.chooser2.VisualizationPresenter;
import app.configurator.ConfigurationRequest;
import app.configurator5.ToolboxController;
import app.configurator5.ToolboxMode;
import app.db2.DataAccess;
import app.dialog.ProjectCreationDialog;
import app.events2.AnalyticsEvent;
import app.presentation.state.ProjectListener;
import io.reactivex.rxjava3.functions.Consumer;
import app.graph2.GraphNode;
import app.selection.ConfigurationSelection;
import app.selection.ProjectSummary;
import app.selection.VisualizationController;
import app.settings.DialogTagType;
import app.settings.ProjectRecapPresenter;

import analytics2.Analytics;
import analytics2.AnalyticsRegistry;
import analytics2.EventAction;

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.enums.project.EnvironmentType;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.LocalTag;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Manages everything related to {@link Project}s (create new project, saving changes, copy...).
 */
public final class ProjectPresenter extends GraphNode implements ShadeSearchService {
    /**
     * The presenter whose listeners, model and toolbox the methods below read and update.
     */
    public final VisualizationPresenter host;

    public ProjectPresenter(final VisualizationPresenter host) {
        super(0);
        this.host = host;
    }

    public static VisualizationPresenter getHost(final ProjectPresenter presenter) {
        return presenter.host;
    }

    /**
     * Create a clean but user-compatible copy from the passed project.
     * Used when creating a new project.
     */
    @Override
    public void createProject(
            final Project project,
            final boolean fetch,
            final ValueCallback callback
    ) {
        // All edits happen on the copy, so the caller's project keeps its id, name and captures.
        // The id is reset to -1 here and on every configuration below.
        final Project copy = project.copy();
        copy.setId(-1L);
        // An empty name becomes the localized default project name from the model's strings.
        if (copy.name().isEmpty()) {
            copy.setName(Model.instance().text(Strings.PROJECT_DEFAULT_NAME));
        }
        // Only the capture data matching the environment type survives. For example, a ROOM_3D
        // project keeps its room but loses its user and white-page captures. The white-page draft
        // is cleared for every type.
        final EnvironmentType originalType = copy.environment().type();
        if (originalType != EnvironmentType.USER_CAPTURE) {
            copy.environment().userCaptures().clear();
        }
        if (originalType != EnvironmentType.WHITEPAGE_CAPTURE) {
            copy.environment().whitePageCaptures().clear();
        }
        if (originalType != EnvironmentType.ROOM_3D) {
            copy.environment().room().clear();
        }
        copy.environment().whitePageDraft().clear();
        for (final Configuration configuration : copy.allConfigurations()) {
            configuration.setId(-1L);
        }
        // Three outcomes. With fetch, a CREATE_PROJECT request runs with a fetch action. Otherwise
        // && binds tighter than ||, so a request also runs when projects are enabled, or when the
        // type is USER_CAPTURE and user captures are enabled in the config. In every other case
        // the copy goes straight to the callback.
        if (fetch) {
            ((ConfigurationRequest) source).execute(ProjectSaveAction.CREATE_PROJECT, new ProjectFetchAction(copy, callback));
        } else if (DataAccess.getVersionData().isProjectsEnabled()
                || originalType == EnvironmentType.USER_CAPTURE
                && DataAccess.getVersionData().getConfig().enableUserCaptures) {
            final ProjectStreamAction action = new ProjectStreamAction(copy, callback);
            ((ConfigurationRequest) source).execute(ProjectSaveAction.CREATE_PROJECT, action);
            // Only this branch records the CREATE_PROJECT analytics event; the fetch branch
            // records none.
            Analytics.trackDefault(AnalyticsRegistry.getAnalytics(), EventAction.CREATE_PROJECT, null, 2, null);
        } else {
            // No request is made, so the callback receives the copy still carrying id -1.
            callback.call(copy);
        }
    }

    /** Applies the summary's name, photo and tags to a copy of the origin state and creates a project from it. */
    public void saveWithDetails(final ConfigurationSelection originState, ProjectSummary summary) {
        // The summary's values are applied to a copy, so originState stays unchanged for the
        // caller.
        final ConfigurationSelection actual = originState.copy();
        final String name = summary.name;
        final Project project = actual.project;
        project.setName(name);
        project.setPhoto(summary.photo);
        // Each summary tag replaces the single tag of its category, customer name and user login
        // respectively.
        project.replaceUniqueTagOfCategory(summary.customerTag, LocalTag.ProjectTagCategory.CUSTOMER_NAME);
        project.replaceUniqueTagOfCategory(summary.userLoginTag, LocalTag.ProjectTagCategory.USER_LOGIN);
        project.prepareForCreation(true, false, false);
        final ValueCallback callback = new ProjectCallback(this, 2);
        // With fetch false, this goes through the stream request or, when that branch's conditions
        // fail, straight to the callback.
        createProject(actual.project, false, callback);
    }

    /** Prompts a dialog to ask about the name of this project change, if necessary */
    public void promptProjectName(@Nullable File photo, final AnalyticsEvent source) {
        // Every registered listener is cast to VisualizationMainFragment; a listener of any other
        // type throws a ClassCastException here.
        for (final ProjectListener listener : host.listenerRegistry.getProjectListeners()) {
            final VisualizationMainFragment visualizationMainFragment = (VisualizationMainFragment) listener;
            final ProjectRecapPresenter recap =
                    visualizationMainFragment.getRecapFragment(source);
            recap.origin = source;
            final Project project = recap.projectState.project;
            final ProjectSummary summary = recap.getProjectForm();
            // The form starts from the current project, then its photo is replaced by the given
            // file's absolute path, or cleared when no file is passed.
            summary.fillFrom(project);
            if (photo != null) {
                summary.photo = photo.getAbsolutePath();
            } else {
                summary.photo = null;
            }
            // A project not yet saved for the user gets an empty name, which is one of the two
            // conditions for opening the naming dialog below.
            if (!recap.projectState.project.isSavedForUser()) {
                summary.name = "";
            }
            // addToProjects starts from the version flag and can only be narrowed by the save
            // options. Without options, both cart and name-in-quote are false, while addToProjects
            // keeps the version flag.
            boolean addToProjects = DataAccess.getVersionData().isProjectsEnabled();
            final SaveOptions options = recap.getSaveOptions();
            boolean addToCart;
            boolean nameShownInQuote;
            if (options != null) {
                addToCart = options.getAddToCart();
                addToProjects = addToProjects && options.getAddToProjects();
                nameShownInQuote = recap.readBooleanResource(R.bool.quote_form_project_name_display);
            } else {
                nameShownInQuote = false;
                addToCart = false;
            }
            boolean hasMultipleItems = false;
            // Multiple items are looked for only when the quote form does not show the name and
            // the project goes to the cart or the project list. One recap view is built per
            // configuration, the views are grouped by project, and the scan stops at the first
            // group holding several items.
            if (!nameShownInQuote && (addToCart || addToProjects)) {
                final ArrayList views = new ArrayList<>(recap.getConfigurations().size());
                for (final Configuration configuration : (ArrayList<Configuration>) recap.getConfigurations()) {
                    views.add(ProjectRecapView.Companion.classicUsage(configuration, recap.projectState.project));
                }
                final Iterator iterator = ProjectRecapView.Companion.sortByProject(views).iterator();
                while (iterator.hasNext()) {
                    if (((RecapViewsByProject) iterator.next()).hasMultipleItems()) {
                        hasMultipleItems = true;
                        break;
                    }
                }
            }
            // Example: an unsaved project whose two configurations fall in one group, with
            // addToCart true and no name in the quote form, opens the dialog. The continue then
            // skips the primary action for this listener, leaving it to the dialog's listeners.
            if (hasMultipleItems && summary.name.isEmpty()) {
                final ProjectCreationDialog dialog =
                        ProjectCreationDialog.FACTORY.create(recap.activity, recap.projectState.project);
                dialog.listener = recap.projectNameListener;
                dialog.setDismissCallback(recap.recapListener);
                final FragmentActivity activity = recap.activity;
                dialog.show(activity.getSupportFragmentManager(), DialogTagType.PROJECT_NAME.tag(recap));
                continue;
            }
            // Reached when no name is needed; the recap's primary action runs right away.
            ProjectRecapPresenter.triggerPrimaryAction(recap);
        }
    }

    public void onProjectSaved(
            @NonNull final Project project,
            final boolean notBlocking,
            @Nullable final ValueCallback callback
    ) {
        // Host-side updates happen only while the host is attached; the callback below runs in
        // either case.
        if (host.isAttached()) {
            // A blocking save copies the stored id into the current state and applies the saved
            // project. A non-blocking save skips both but still leaves fullscreen toolbox mode.
            if (!notBlocking) {
                host.model.currentState.project.setId(project.id());
                host.model.applySavedProject(false, project);
            }
            final ToolboxController toolbox = host.toolbox;
            if (toolbox.fullscreen) {
                toolbox.switchToolbox(ToolboxMode.NO_TOOLBOX);
            }
        }
        if (callback != null) {
            callback.call(project);
        }
    }

    /**
     * Save the intended modifications of the project. This method mutates the current selection
     * which for consistencies, is done on a copy to keep the original one intact.
     *
     * @param added configurations that was added to the project
     * @param removed configurations that was removed from the project
     * @param callback called once the operation is completed
     */
    public void saveProjectChanges(
            final Project toSave,
            final Collection<Configuration> added,
            final Collection<Configuration> modified,
            final Collection removed,
            final ValueCallback callback,
            final Consumer consumer) {
        // An unsaved project returns at once, and the callback is not called.
        if (!toSave.isSaved()) {
            return;
        }
        // The lookups below resolve configurations against this copy, so the request carries the
        // copy's configurations rather than the caller's.
        final Project actualSelection = toSave.copy();
        final List<Configuration> devAdded = new ArrayList<>(added.size());
        // Every added configuration must exist in the project under its instance id. One that is
        // missing aborts the whole save with an IllegalArgumentException.
        for (final Configuration createdDev : added) {
            final Configuration createdProd = actualSelection.getConfiguration(createdDev.instanceId(), true);
            if (createdProd == null) {
                throw new IllegalArgumentException(
                        "Trying a save a project in which " + createdDev + " was added, " +
                                "but the project does not contain this configuration");
            }
            devAdded.add(createdProd);
        }

        // Unlike added ones, modified configurations that are absent from the project are skipped
        // silently.
        final List<Configuration> devModified = new ArrayList<>();
        for (final Configuration modifiedDev : modified) {
            final Configuration modifiedProd =
                    actualSelection.getConfiguration(modifiedDev.instanceId(), true);
            if (modifiedProd != null) {
                devModified.add(modifiedProd);
            }
        }
        // When nothing was added, modified or removed, no request is sent and the callback is not
        // called.
        if (devAdded.isEmpty() && devModified.isEmpty() && removed.isEmpty()) {
            return;
        }
        // A new empty project is passed to the diff action next to the resolved lists.
        final Project diffSelection = new Project();
        ((ConfigurationRequest) source).execute(
            ProjectSaveAction.SAVE_PROJECT,
            new ProjectDiffSyncAction(
                actualSelection, devAdded, devModified, removed, consumer, diffSelection, callback));
    }
}
