/*
 * Forwards a picked root and child id pair to the model as the selected accessory.
 */
package app.chooser2;

import scene.animation.ParentChildIds;
import app.selection.VisualizationController;
import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class SelectionRangeHandler implements Consumer {
    public final VisualizationPresenter presenter;

    public SelectionRangeHandler(VisualizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        ParentChildIds selection = (ParentChildIds) value;
        Checks.checkNotNullParameter(selection, "selection");
        VisualizationController model = presenter.model;

        long rootId = selection.rootId;
        // Negative ids mean no selection and become null; root 5 with child -1 selects accessory 5
        // with no child.
        Long rootIdObj = rootId >= 0L ? Long.valueOf(rootId) : null;

        long childId = selection.childId;
        Long childIdObj = childId >= 0L ? Long.valueOf(childId) : null;
        model.setSelectedAccessory(rootIdObj, childIdObj);
    }
}
