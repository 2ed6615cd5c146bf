/*
 * Command that stores a screenshot width and height in a shared size; rollback does nothing.
 */
package app.command2;

import app.command.Command;
import geometry.Point2D;
import app.intersection.SceneTools;
import app.scene2.SceneController2;

public final class ScreenshotSizeCommand extends Command {
  public int width, height;

  public ScreenshotSizeCommand() {
    name = "CmdScreenshotSize";
  }

  @Override
  public final void rollback(SceneController2 ctrl) {}

  @Override
  public final void perform(SceneController2 ctrl) {
    // The shared Point2D is changed in place, so every holder of that reference sees the new size.
    Point2D size = SceneTools.screenshotSize;
    size.x = width;
    size.y = height;
  }
}
