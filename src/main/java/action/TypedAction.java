/*
 * Runs one of several editing commands, chosen by the integer type fixed at construction, on a
 * clicked ConfigPoint and the SelectionManager. Type 0 selects the item for deletion and may drop
 * the ROTATE edit mode from its parent. Type 1 selects it for replacement. Type 2 turns the
 * selection root by 90 degrees and publishes its new placement. Any other value selects it for
 * shading.
 */
package action;

import app.picking.ToolMode;
import app.scene2.Edge;
import app.scene2.SceneController;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.selection2.SelectionManager;
import app.util.InnerArray;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.ItemState;

import collision2.OrientedBox;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;

import furniture.model.Placement;

import game.scene.PoiFocusController;

import editing.EditMode;

import java.util.HashMap;

import vector.Vector32;

import scene.animation.ShadeColors;

/**
 * An action using a {@link #type}.
 */
public final class TypedAction extends ItemAction {

  /**
   * Chooses the branch of execute; any value other than 0, 1 and 2 takes the shade branch.
   */
  public final int type;

  public TypedAction(PoiFocusController target, int type) {
    super(target);
    this.type = type;
  }

  @Override
  public void execute(final ConfigPoint item, final SelectionManager selectionManager) {
    final int type = this.type;
    switch (type) {
      case 0:
        if (item == null || item.configuration == null) {
          break;
        }
        final AccessorizedObj choiceLog = item.configuration;
        selectionManager.select(item, ToolMode.DELETE, false);
        final AccessorizedObj composedParent = choiceLog.getParent();
        if (composedParent == null) {
          break;
        }
        // Only a parent whose class is exactly SubComponentObj, not a subclass, and whose cache
        // already holds ROTATE is changed.
        if (composedParent.getClass() == SubComponentObj.class && composedParent.cache.p(EditMode.ROTATE)) {
          final EditMode inConfiguration = EditMode.ROTATE;
          if (!composedParent.cache.p(inConfiguration)) {
            ((InnerArray) composedParent.cache.b).add(inConfiguration);
          }

          // ROTATE is removed from the parent when a sibling SubComponentObj other than the
          // deleted child is not pickable; the loop stops at the first such sibling, so at most
          // one removal happens.
          for (final BasicObj composed : composedParent.getComposedChildren()) {
            if (composed instanceof SubComponentObj && composed != choiceLog &&
                !((SubComponentObj) composed).pickable) {
              ((InnerArray) composedParent.cache.b).remove(EditMode.ROTATE);
              break;
            }
          }
        }
        break;
      case 2:
        if (selectionManager == null) {
          break;
        }
        final AccessorizedObj todayState = selectionManager.getRoot();
        // The axis follows the orientation of the root's top parent: floor and floor_and_wall use
        // the floor axis, wall uses the wall axis, and other orientations skip the turn but still
        // run the updates below.
        switch (todayState.getRootParent().getOrientation()) {
          case floor:
          case floor_and_wall:
            final Vector32 floorAxisRotation = Vector32.AXIS_FLOOR;
            final OrientedBox pivotFloor = todayState.getObjectBoxOfChildren();
            pivotFloor.rotate(todayState.getRotation());
            final Vector32 center = pivotFloor.getCenter();
            // The center vector is overwritten with the root's position, so that position is the
            // pivot handed to rotateAround.
            center.set(todayState.getPosition());

            todayState.rotateAround(floorAxisRotation, 90.0F, center);
            break;
          case wall:
            final Vector32 wallAxisRotation = Vector32.AXIS_WALL;
            final OrientedBox pivotWall = todayState.getObjectBoxOfChildren();
            pivotWall.rotate(todayState.getRotation());
            final Vector32 centerWall = pivotWall.getCenter();
            centerWall.set(todayState.getPosition());

            todayState.rotateAround(wallAxisRotation, 90.0F, centerWall);
            break;
          default:
            break;
        }

        for (ConfigPoint subItem : todayState.getFilteredRootChildren()) {
          subItem.updateOcclusion(true);
        }
        target.updateCamera();

        final HashMap placements = new HashMap<>();
        placements.put(todayState.id, new Placement(todayState));
        // The edge carries one placement keyed by the root's id and is addressed by its top
        // parent's id; publish runs before the pending batch is flushed.
        Edge edge = new Edge(todayState.getRootParent().id, placements);

        SceneController.sharedState.publish(edge);
        SceneController.pendingBatch.flush();
        break;
      // Though written before case 1, default gets only types other than 0, 1 and 2. Since &&
      // binds tighter than ||, it exits when there is no selection manager, or when the root is a
      // SubComponentObj and no item was given.
      default:
        if (selectionManager == null || selectionManager.getRoot() instanceof SubComponentObj && item == null) {
          break;
        }
        ShadeColors.applyColor(ItemState.POI_FOCUS, target.enabled);
        selectionManager.select(item, ToolMode.SHADE, false);
        break;
      case 1:
        if (selectionManager == null || item == null) {
          break;
        }
        ShadeColors.applyColor(ItemState.POI_FOCUS, target.enabled);
        selectionManager.select(item, ToolMode.REPLACE, false);
        break;
    }
  }
}
