package action;

import app.selection2.SelectionManager;
import app.visualization.objects.ConfigPoint;

import game.scene.PoiFocusController;

/**
 * An action executed on an item.
 */
public abstract class ItemAction {
  /**
   * Controller shared by subclasses during execute.
   */
  public final PoiFocusController target;

  /**
   * Constructor.
   *
   * @param target the {@link PoiFocusController} to add to the action
   */
  public ItemAction(final PoiFocusController target) {
    this.target = target;
  }

  /**
   * Subclasses decide which null arguments they accept.
   */
  public abstract void execute(ConfigPoint item, SelectionManager selectionManager);
}
