/*
 * Builds node-tree components: create casts the id to TextComponent and passes its root, together
 * with the container, to a new UiComposite2D.
 */
package ui.widgets;

import app.editor.components.CartId;
import app.editor.components.RenderComponentId;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import drawing.DrawContext;
import ui.UiNode;

/** Builds the 2D component that draws a {@link TextComponent}'s node tree. */
public final class UiNodeDrawer implements CartId {

  /**
   * Only forwards the context to the node's handleInput; no drawing happens here.
   */
  public static void draw(final DrawContext context, final UiNode node) {
    node.handleInput(context);
  }

  @Override
  public Component create(final ComponentContainer2 container, final RenderComponentId id) {
    return new UiComposite2D(container, TextComponent.children((TextComponent) id));
  }
}
