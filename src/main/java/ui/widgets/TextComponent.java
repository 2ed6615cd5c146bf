/*
 * A request id that holds a UiNode root under UiComposite2D.typeId. children is the static
 * accessor that UiNodeDrawer.create uses to get that root.
 */
package ui.widgets;

import app.editor.components.RenderComponentId;
import ui.UiNode;

/** Asks for a {@link UiComposite2D} that draws the given node tree. */
public final class TextComponent extends RenderComponentId {
  public final UiNode root;

  public TextComponent(final UiNode root) {
    super(UiComposite2D.typeId);
    this.root = root;
  }

  public static UiNode children(final TextComponent component) {
    return component.root;
  }
}
