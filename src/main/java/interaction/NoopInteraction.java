/*
 * ItemAction whose execute changes neither the point nor the selection.
 * ObjectInteractionController registers it for EditMode.FREE, so applying that mode runs no
 * action.
 */
package interaction;

import action.ItemAction;
import app.selection2.SelectionManager;
import app.visualization.objects.ConfigPoint;
import game.scene.PoiFocusController;

public final class NoopInteraction extends ItemAction {
    public NoopInteraction(final PoiFocusController controller, final Listener listener) {
        super(controller);
    }

    @Override
    public void execute(final ConfigPoint configPoint, final SelectionManager selection) {
        // no-op
    }
}
