/*
 * Keeps a POI visibility state over a SelectionManager shared with the focus controller. focusPoi
 * marks one point as focused, resets the other unfocused selection items to visible and selects
 * that point. refreshVisibility derives visible or unvisible from the context and then calls
 * select(null, null, true).
 */
package game.scene;

import interaction.ObjectInteractionController;
import app.intersection.SceneTools;

import java.util.Iterator;

import app.selection2.SelectionContext;
import app.selection2.SelectionManager;

import app.visualization.objects.AbstractPartObj;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.ItemState;

public final class PoiVisibilityManager {
    /**
     * Starts as POI_VISIBLE; refreshVisibility and focusPoi replace it.
     */
    public ItemState visibility;
    public final SelectionManager selection;

    public PoiVisibilityManager(SelectionManager selection) {
        this.visibility = ItemState.POI_VISIBLE;
        this.selection = selection;
    }

    public static boolean isNotFocused(ConfigPoint point) {
        return point.state != ItemState.POI_FOCUS;
    }

    public final void refreshVisibility() {
        SelectionContext context = this.selection.context;
        // POI_UNVISIBLE only when a context exists and its target has a point; POI_VISIBLE
        // otherwise.
        this.visibility = context == null || ObjectInteractionController.pointOf(context.target) == null ? ItemState.POI_VISIBLE : ItemState.POI_UNVISIBLE;
        this.selection.select(null, null, true);
    }

    /** The same as focusPoi, as the picking handler calls it. */
    public final void setPoint(ConfigPoint item) {
        focusPoi(item);
    }

    public final void focusPoi(ConfigPoint item) {
        if (item == null) {
            this.refreshVisibility();
        } else {
            // Set before the filter below, so the item itself is not reset to visible.
            item.setState(ItemState.POI_FOCUS);
            ConfigPoint current = this.selection.selectedItem;
            // Passing the item that is already selected only marks it focused.
            if (item != current) {
                SelectionContext context = this.selection.context;
                // Without a context, the item stays focused but nothing gets selected.
                if (context == null) {
                    this.visibility = ItemState.POI_VISIBLE;
                    return;
                }

                this.visibility = ItemState.POI_FOCUS;
                Iterator<AbstractPartObj> iter = context.getSelectionItems().filter(p -> PoiVisibilityManager.isNotFocused((ConfigPoint) p)).iterator();

                while(iter.hasNext()) {
                    AbstractPartObj part = iter.next();
                    part.setState(ItemState.POI_VISIBLE);
                }

                this.selection.select(item, null, true);
            }
        }
    }
}
