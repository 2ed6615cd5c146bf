/*
 * Progress listener bound to a visualization presenter that reacts to part-load progress,
 * configuration selection, project edits and shade rotations. Progress is fanned out to every
 * registered accessory listener; configuration changes adjust toolbox visibility before posting a
 * selection action; project changes are saved, marked modified or used to create the project, and
 * then selection modes are reset; shade rotations become one rotate-texture command. Each method
 * acts through the presenter's toolbox, model, session store or command queue and keeps no state
 * of its own.
 */
package app.chooser2;

import app.command2.RotateTextureCommand;
import app.command2.TextureAssignment;
import app.configurator5.ConfigurationSelectionAction;
import app.configurator5.ResetSelectionModes;
import app.configurator5.ToolboxController;
import app.configurator5.ToolboxMode;
import app.core.ServiceLocator;
import app.core.options.ProjectCallback;
import app.core.options.ProjectPresenter;
import app.core.options.ProjectSessionStore;
import app.db2.DataAccess;
import app.events2.AccessoryListener;
import app.export2.LoadSuccessCallback;
import app.selection.PartLoadRequest;
import app.selection.ProgressListener;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.utils.parts.ShadeRotationData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import checks.Checks;
import collections.CollectionUtils2;

public final class ProjectSaveHandler implements ProgressListener {
    public final VisualizationPresenter presenter;

    public ProjectSaveHandler(VisualizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(PartLoadRequest newProgress) {
        Checks.checkNotNullParameter(newProgress, "newProgress");
        // Listeners are called directly, in registry order, on the calling thread.
        for (AccessoryListener listener : presenter.listenerRegistry.accessoryListeners) {
            listener.onAccessoryChanged(newProgress);
        }
    }

    @Override
    public void applyConfiguration(Configuration configuration) {
        // A null configuration counts as a room, so null closes and hides the toolbox and is then
        // still posted in the selection action.
        boolean wasRoom = configuration == null || configuration.isRoom();
        VisualizationPresenter presenter = this.presenter;
        if (wasRoom || (configuration != null && !configuration.isUsingPOIs(false))) {
            presenter.toolbox.setOpened(false, true, null);
        }
        // The toolbox is hidden when the current state is invalid, the target is a room, or no
        // single configuration is selected.
        if (!VisualizationPresenter.getModel(presenter).currentState.valid ||
                wasRoom ||
                VisualizationPresenter.getModel(presenter).currentState.getSingleSelectedConfiguration() == null) {
            presenter.toolbox.setVisible(false, true);
        }
        ToolboxController toolbox = presenter.toolbox;
        toolbox.post(new ConfigurationSelectionAction(toolbox, configuration));
    }

    @Override
    public void applyProjectChanges(
            Project project,
            boolean ownerIsCurrentUser,
            Collection added,
            Collection modified,
            Collection removed,
            boolean clearTargets,
            boolean keepToolboxOpen
    ) {
        Checks.checkNotNullParameter(project, "project");
        Checks.checkNotNullParameter(added, "added");
        Checks.checkNotNullParameter(modified, "modified");
        Checks.checkNotNullParameter(removed, "removed");
        // Any non-empty collection counts as a change; one removed part with nothing added or
        // modified is enough.
        boolean hasChanges = !added.isEmpty() || !modified.isEmpty() || !removed.isEmpty();
        VisualizationPresenter presenter = this.presenter;
        boolean saved = false;
        if (hasChanges) {
            // For a project saved for the user, saved becomes true whether or not automatic saving
            // runs, which skips the second save block below.
            if (project.isSavedForUser()) {
                DataAccess.getVersionData();
                boolean automaticSaving = ModelConfiguration.isProjectSavingAutomaticEnabled;
                if (automaticSaving) {
                    ProjectPresenter projectSession = (ProjectPresenter) ServiceLocator.getSessionStore();
                    // The callbacks differ only by index: 0 and 1 here, while the later save uses
                    // 1 and 2.
                    ControllerCallback successCallback = new ControllerCallback(presenter, 0);
                    ControllerCallback errorCallback = new ControllerCallback(presenter, 1);
                    ((ProjectSessionStore) projectSession).saveProjectChanges(project, added, modified, removed, successCallback, errorCallback);
                } else {
                    // Without automatic saving the project is only marked modified, and only when
                    // keepToolboxOpen is set.
                    if (keepToolboxOpen) {
                        VisualizationPresenter.getModel(presenter).currentState.project.setModified();
                    }
                }
                saved = true;
            } else {
                if (keepToolboxOpen) {
                    VisualizationPresenter.getModel(presenter).currentState.project.setModified();
                }
            }
            // The price setter runs on the UI thread only while the configuration toolbox is
            // current.
            if (presenter.toolbox.getCurrentToolbox() == ToolboxMode.CONFIGURATION) {
                presenter.runOnUiThread(PriceConfigurableSetter.instance);
            }
            // The load-success callback is skipped when targets are being cleared.
            if (!clearTargets) {
                presenter.scriptRunner.post(new LoadSuccessCallback(presenter.scriptRunner));
            }
        }
        // Reached with no changes or with a project not saved for the user: a saved project sends
        // its change sets, which may all be empty, and an unsaved one is created instead.
        if (!saved) {
            if (project.isSaved()) {
                ProjectPresenter projectSession2 = (ProjectPresenter) ServiceLocator.getSessionStore();
                ControllerCallback successCallback2 = new ControllerCallback(presenter, 1);
                ControllerCallback errorCallback2 = new ControllerCallback(presenter, 2);
                ((ProjectSessionStore) projectSession2).saveProjectChanges(project, added, modified, removed, successCallback2, errorCallback2);
            } else {
                ProjectPresenter projectSession3 = (ProjectPresenter) ServiceLocator.getSessionStore();
                projectSession3.createProject(project, true, new ProjectCallback(projectSession3, 0));
            }
        }
        // Runs on every path, after any save request has been issued.
        ToolboxController toolbox = presenter.toolbox;
        toolbox.post(new ResetSelectionModes(toolbox, ownerIsCurrentUser));
    }

    @Override
    public void applyShadeRotations(Configuration configuration, ShadeRotationData shadeRotations) {
        List rotations = shadeRotations.rotations;
        Checks.checkNotNullExpressionValue(rotations, "rotations");
        Iterable<ShadeRotationData.ShadeRotationTarget> targets = (Iterable) rotations;
        // Each rotation target becomes a texture assignment of its material and parent id, kept in
        // rotation order; sizeOrDefault only sets the initial list capacity.
        Collection destination = new ArrayList(CollectionUtils2.sizeOrDefault(targets, 10));

        for (ShadeRotationData.ShadeRotationTarget target : targets) {
            destination.add(new TextureAssignment(target.material, target.parentId));
        }

        TextureAssignment[] textures = (TextureAssignment[]) destination.toArray(new TextureAssignment[0]);
        androidx.media3.common.f_2 errorListener = new androidx.media3.common.f_2(1);
        float rotation = shadeRotations.newRotationOffset;
        long instanceId = configuration.instanceId();

        // The command applies the new rotation offset to these textures of the configuration's
        // instance only, since applyToAll is false, and reports errors to the listener built
        // above.
        RotateTextureCommand command = new RotateTextureCommand();
        command.rotation = rotation;
        command.textures = textures;
        command.furnitureId = instanceId;
        command.applyToAll = false;
        command.subscription = null;
        command.errorHandler = errorListener;

        command.enqueue();
    }
}
