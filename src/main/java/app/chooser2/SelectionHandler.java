/*
 * Applies a picked selection to the visualization model and, when the displayed configurations
 * change, reopens the toolbox with the modes that fit the new state. The selection is copied into
 * a list with null checks and then passed to the model. The configuration mode is offered when the
 * single selected configuration is selected in the toolbox, and catalog replace while the editing
 * state is a replacement.
 */
package app.chooser2;

import app.configurator5.ToolboxController;
import app.configurator5.ToolboxMode;
import app.selection.VisualizationController;
import app.util.InnerArray;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import java.util.ArrayList;
import java.util.Arrays;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class SelectionHandler implements Consumer {
    public final VisualizationPresenter presenter;

    public SelectionHandler(VisualizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        InnerArray selection = (InnerArray) value;
        Checks.checkNotNullParameter(selection, "selection");
        VisualizationPresenter presenter = this.presenter;
        VisualizationController model = presenter.model;

        ArrayList projectsList = new ArrayList();
        int itemCount = selection.size;
        // Items are copied in index order from 0 to size minus one; a null item fails the check.
        for (int i = 0; i < itemCount; ++i) {
            Object obj = selection.get(i);

            Checks.checkNotNullExpressionValue(obj, "get(...)");
            projectsList.add(obj);
        }

        boolean selectionChanged = model.updateDisplayedConfigurations(projectsList, true, false);
        // When the displayed configurations do not change, the toolbox is left as it is.
        if (selectionChanged) {
            ArrayList toolboxModes = new ArrayList();
            VisualizationController model2 = presenter.model;
            Configuration configuration = model2.currentState.getSingleSelectedConfiguration();
            ToolboxController toolbox = presenter.toolbox;
            boolean isConfigSelected = toolbox.isConfigurationSelected(configuration);
            if (isConfigSelected) {
                toolboxModes.add(ToolboxMode.CONFIGURATION);
            }

            boolean isReplacement = model2.editingState.isReplacement();
            if (isReplacement) {
                toolboxModes.add(ToolboxMode.CATALOG_REPLACE);
            }

            // True when no configuration is selected, and the same value fills both leading
            // arguments; an empty selection during a replacement edit passes true, true and
            // CATALOG_REPLACE.
            boolean hasMultipleConfigs = model2.currentState.getSelectedConfigurations().isEmpty();
            ToolboxMode[] modesArray = (ToolboxMode[]) toolboxModes.toArray(new ToolboxMode[0]);
            toolbox.isToolboxOpen(hasMultipleConfigs, hasMultipleConfigs, Arrays.copyOf(modesArray, modesArray.length));
        }
    }
}
