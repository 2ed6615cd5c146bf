/*
 * A component factory for BoxGroup ids. It builds a TexturedQuad2D from the BoxGroup's texture,
 * width and height, and also passes the BoxGroup itself.
 */
package ui.widgets;

import app.editor.components.CartId;
import app.editor.components.RenderComponentId;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

/** Builds the {@link TexturedQuad2D} that a {@link BoxGroup} asks for. */
public final class Edge implements CartId {

  @Override
  public Component create(final ComponentContainer2 container, final RenderComponentId id) {
    // An id of another type throws ClassCastException here.
    final BoxGroup quad = (BoxGroup) id;
    return new TexturedQuad2D(quad.texture, quad.width, quad.height, quad);
  }
}
