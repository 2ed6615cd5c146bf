package interaction;

import action.ItemAction;
import app.picking.ToolMode;
import app.selection2.SelectionManager;
import app.visualization.objects.PointMode;
import app.visualization.objects.ConfigPoint;
import game.scene.PoiFocusController;

/**
 * Selects the point with a tool mode derived from the point itself.
 */
public final class ModeSelectInteraction extends ItemAction {
    public final ObjectInteractionController controller;

    public ModeSelectInteraction(final ObjectInteractionController controller, final PoiFocusController focusController) {
        super(focusController);
        this.controller = controller;
    }

    @Override
    public void execute(final ConfigPoint configPoint, final SelectionManager selection) {
        // Precedence: shade-only points (on the parent, without anchors) always get SHADE, configurable points get REPLACE, and
        // everything else gets ADD.
        ToolMode toolMode = ToolMode.ADD;
        if (configPoint.pointData.onParent && configPoint.pointData.anchorIds.isEmpty()) {
            toolMode = ToolMode.SHADE;
        } else if (configPoint.mode == PointMode.CONFIG){
            toolMode = ToolMode.REPLACE;
        }

        // Calls select with false as its third argument, as every selection call in these files
        // does.
        selection.select(
                configPoint,
                toolMode,
                false
        );
    }
}
