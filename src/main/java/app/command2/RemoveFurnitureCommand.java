/*
 * Command with two behaviors, chosen by mode. Mode 0 focuses a point of interest on an object, or
 * on one of its accessories, using display options taken from payload. Any other mode removes
 * something. With a non-empty string payload it removes one accessory from the object. Otherwise
 * it removes the whole object, first rebuilding the layout graph around it when clearAnchor is
 * set. rollback does nothing.
 */
package app.command2;

import androidx.media3.common.x_2;
import app.command.Command;
import app.errors.AccessoryRemovalException;
import app.errors.CommandException;
import app.graph.AbstractEdge;
import app.graph2.GraphNode;
import app.scene4.LayoutEngine;
import app.map.selection.MapController;
import query.FurnitureQuery;
import scene.animation.PoiDisplayOptions;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.util.InnerArray;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import game.scene.PoiFocusController;

public final class RemoveFurnitureCommand extends Command {
  public final int mode;
  /**
   * Its type depends on mode: PoiDisplayOptions for mode 0 and a String for the others; a value of
   * another type fails with ClassCastException.
   */
  public Object payload;
  public boolean clearAnchor;
  public long itemId, furnitureId;

  /**
   * Mode 1 is named CmdUnload and every other mode CmdShowConfigPOI, while perform treats only
   * mode 0 as the focus path.
   */
  public RemoveFurnitureCommand(int id) {
    this.mode = id;
    if (this.mode != 1) {
      this.name = "CmdShowConfigPOI";
      return;
    }
    this.name = "CmdUnload";
  }

  @Override
  public final void rollback(SceneController2 ctrl) {}

  @Override
  public final void perform(SceneController2 ctrl) throws AccessoryRemovalException, CommandException {
    switch (this.mode) {
      case 0: {
        // In mode 0 this flag deactivates the map controller before focusing.
        if (clearAnchor) {
          ((MapController) ctrl.hooks.get(MapController.class)).deactivate();
        }

        long itemId = this.itemId;
        long furnitureId = this.furnitureId;
        PoiDisplayOptions options = (PoiDisplayOptions) this.payload;
        PoiFocusController poiFocusController =
            (PoiFocusController) ctrl.hooks.get(PoiFocusController.class);
        SceneObjects objects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
        AccessorizedObj accessorizedObj =
            (AccessorizedObj) FurnitureQuery.findNoTexture(new x_2(itemId, 5), objects);
        // A furnitureId of -1 focuses the found object itself; any other value focuses its
        // accessory with that id.
        poiFocusController.selectOrFocus(
            furnitureId != -1 ? accessorizedObj.findAccessoryById(furnitureId) : accessorizedObj,
            null,
            options);
        return;
      }
      // Taken for every mode except 0, including mode 1.
      default: {
        AccessorizedObj accessorizedObj;
        SceneObjects objectList = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
        accessorizedObj = objectList.findById(this.furnitureId);
        if (accessorizedObj == null) {
          throw new CommandException("Furniture ID " + this.furnitureId + " does not exist");
        }

        // A null or empty payload means the whole object is removed below instead.
        if (this.payload != null && !((String) this.payload).isEmpty()) {
          String accessoryWkt = (String) this.payload;
          AccessorizedObj accessory =
              accessorizedObj.removeAccessory(this.itemId, accessoryWkt);
          // A null result from removeAccessory is reported as AccessoryRemovalException.
          if (accessory == null) {
            throw new AccessoryRemovalException(
                null, accessorizedObj, "No accessory to remove from this anchor");
          } else {
            accessory.remove();
            // The root is kept above the floor once the accessory is gone, and listeners are told
            // only after both steps.
            SceneObjects.keepAboveFloor(accessory.getRootParent());
            SceneObjects.changeListeners.dispatch(accessory);
          }
        } else {
          // Only on this path is the layout graph reset, and it happens before the object itself
          // is removed.
          if (this.clearAnchor) {
            LayoutEngine builder = ctrl.layoutManager.layout;
            // Detach and drop every edge of the current graph before rebuilding it around this object
            GraphNode graph = builder.graph;
            for (AbstractEdge edge : (InnerArray<AbstractEdge>) graph.edges) {
              edge.normal = null;
              edge.target = null;
              edge.source = null;
            }
            ((InnerArray<?>) graph.edges).clear();
            graph.source = null;
            // The graph is rebuilt with this object as its only member and centered on its
            // position.
            InnerArray<AccessorizedObj> members = new InnerArray<>(accessorizedObj);
            builder.graph.source = members;
            builder.center.assign(accessorizedObj.getPosition());
            SceneObjects objects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
            builder.rebuild(builder.graph, members, objects);
          }

          // Runs last, after any graph rebuild.
          accessorizedObj.remove();
        }
        return;
      }
    }
  }
}
