/*
 * Progress listener for a single part-add request. On each report it looks up the request's load
 * entry in the visualization controller's element actions, keyed by the configuration's instance
 * id combined with the chosen part item. It stores the new current and total values on that entry
 * and notifies the controller only when either number changed.
 */
package app.configurator4;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import app.configurator.PositionListener;
import app.configuration.edit.AddPartAction;
import app.chooser2.VisualizationPresenter;
import app.selection.PartLoadRequest;
import app.selection.VisualizationController;

import java.util.HashMap;

public final class PartPositionUpdater implements PositionListener {
    public final VisualizationPresenter dialogQueue;
    public final AddPartAction request;

    public PartPositionUpdater(VisualizationPresenter visualizationPresenter, AddPartAction addPartAction) {
        this.dialogQueue = visualizationPresenter;
        this.request = addPartAction;
    }

    @Override // app.configurator.PositionListener
    public final void onProgress(long current, long total) {
        VisualizationController visualizationController = this.dialogQueue.model;
        AddPartAction addPartAction = this.request;
        Configuration configuration = addPartAction.configuration;
        PartChooserItem partChooserItem = addPartAction.partItem;
        // A request without a part item has no entry to update, so its progress is dropped, as it
        // is when no entry exists under the key.
        if (partChooserItem != null) {
            HashMap elements = visualizationController.getElementActions();
            PartLoadRequest state = (PartLoadRequest) elements.get(PartLoadRequest.hasher.combine(configuration.instanceId(), partChooserItem));
            if (state != null) {
                // The comparison is made before the writes. Example: a second report of 40 of 100
                // stores the same values and triggers nothing, while 41 of 100 calls onProgress.
                boolean changed = state.current != current || state.total != total;
                state.current = current;
                state.total = total;
                if (changed) {
                    visualizationController.controller.onProgress(state);
                }
            }
        }
    }
}
