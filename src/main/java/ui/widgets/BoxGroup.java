package ui.widgets;

import app.editor.components.RenderComponentId;
import textures.Atlas;

/** Asks for a {@link TexturedQuad2D} that draws the texture at the given size. */
public final class BoxGroup extends RenderComponentId {
  public final Atlas texture;
  public final int width;
  public final int height;

  public BoxGroup(final Atlas texture, final int width, final int height) {
    super(TexturedQuad2D.typeId);
    this.texture = texture;
    this.width = width;
    this.height = height;
  }
}
