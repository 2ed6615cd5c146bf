/*
 * Command that toggles blending on a furniture object or one of its children, found by ids, then
 * refreshes it if it is selectable; rollback does nothing.
 */
package app.command2;

import app.command.Command;
import app.errors.CommandException;
import app.material.MaterialAttributes;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.selection4.Selectable;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class OpacityCommand extends Command {
  public long furnitureId, childId;
  public boolean enabled;
  public boolean transparent;

  public OpacityCommand() {
    name = "CmdSetOpacity";
  }

  @Override
  public final void rollback(SceneController2 ctrl) {}

  @Override
  public final void perform(SceneController2 ctrl) throws CommandException {
    // Throws CommandException when no object has furnitureId; childId then selects either the
    // object itself or one of its children.
    SceneObjects objects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    AccessorizedObj acc = objects.findById(furnitureId);
    if (acc == null) {
      throw new CommandException("Furniture ID " + furnitureId + " does not exist");
    }
    acc = acc.findSelfOrChildById(childId);
    acc.createAttributeObjectOnChildren(transparent, MaterialAttributes.BLENDING_USAGE, enabled);
    if (acc instanceof Selectable) ((Selectable) acc).refresh();
  }

  @Override
  public final String toString() {
    // With enabled true, ids 12 and 3 and transparent false, the text appended after
    // super.toString() is " [true|12|3|false ]".
    return super.toString() + " [" + (enabled ? "true" : "false") + "|" + furnitureId + "|" + childId + "|" + (transparent ? "true" : "false") + " ]";
  }
}
