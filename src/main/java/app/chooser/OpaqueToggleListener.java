/*
 * Applies a checkbox's opaque state to one instance inside one configuration of the primary
 * visualization model. It writes the flag into the current selection, enqueues an OpacityCommand
 * built from the two ids, and then asks the model's progress listener to apply the changed
 * configuration to the project. Both ids are fixed at construction, so each listener is bound to a
 * single instance of a single configuration.
 */
package app.chooser;

import android.widget.CompoundButton;

import app.chooser2.ProjectSaveHandler;
import app.chooser2.VisualizationPresenter;
import app.command2.OpacityCommand;
import app.core.AppController;
import app.core.ServiceLocator;
import app.selection.ConfigurationSelection;
import app.selection.ProgressListener;
import app.selection.VisualizationController;

import collections.ArrayUtils2;
import collections.EmptyLists;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import java.util.Collection;

public final class OpaqueToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final long configurationId;
    public final long instanceId;

    public OpaqueToggleListener(final long configurationId, final long instanceId)
    {
        this.configurationId = configurationId;
        this.instanceId = instanceId;
    }

    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        AppController.Companion.getClass();
        VisualizationPresenter controller = ServiceLocator.getPrimaryModel();
        VisualizationController model = controller.model;
        ConfigurationSelection currentState = model.currentState;
        Configuration configuration = currentState.getConfiguration(this.configurationId);

        // If configurationId is not in the current selection, the whole change is skipped: no flag
        // is written and no command is enqueued.
        if (configuration != null) {
            // The flag is written before the save handler's lookup below, so that lookup can
            // already see the new value when it reaches the same model.
            configuration.instanceState(this.instanceId).setOpaque(isChecked);
            ProgressListener updater = model.controller;
            // The cast requires the model's listener to be a ProjectSaveHandler; any other type
            // throws ClassCastException here.
            ProjectSaveHandler saveHandler = (ProjectSaveHandler)updater;
            androidx.media3.common.f_2 flags = new androidx.media3.common.f_2(0);
            Configuration savedConfiguration =
                    saveHandler.presenter.model.currentState.getConfiguration(this.configurationId);
            // enabled is the inverse of the opaque flag found through the save handler. A missing
            // configuration or a non-opaque instance gives true, and an opaque instance gives
            // false.
            boolean enabled = !(savedConfiguration != null
                    && savedConfiguration.instanceState(this.instanceId).isOpaque());
            OpacityCommand opacityCall = new OpacityCommand();
            opacityCall.enabled = enabled;
            opacityCall.furnitureId = this.configurationId;
            opacityCall.childId = this.instanceId;
            // transparent is always false here, so the checked state reaches the command only
            // through enabled.
            opacityCall.transparent = false;
            opacityCall.errorHandler = flags;
            opacityCall.subscription = null;
            // The command is enqueued before the project changes are applied on the next
            // statement.
            opacityCall.enqueue();
            ProgressListener currentUpdater = model.controller;
            Project project = currentState.project;
            Collection emptyList = EmptyLists.INSTANCE;
            // Only the changed configuration goes in the fourth argument; the two collections on
            // either side of it are the shared empty list.
            currentUpdater.applyProjectChanges(
                    project, false, emptyList, (Collection) ArrayUtils2.listOf(configuration), emptyList, false, true
            );
        }
    }
}
