/*
 * Command that sets the scale of a selection view; rollback does nothing.
 */
package app.command2;

import app.command.Command;
import app.scene2.SceneController2;
import app.selection.render.SelectionGroup;

public final class SelectionScaleCommand extends Command {
  /**
   * Must be assigned before perform, which calls it directly.
   */
  public SelectionGroup selectionView;
  public float scale;

  public SelectionScaleCommand() {
    name = "CmdSelectionScale";
  }

  @Override
  public final void rollback(SceneController2 ctrl) {}

  @Override
  public final void perform(SceneController2 ctrl) {
    selectionView.setScale(scale);
  }
}
