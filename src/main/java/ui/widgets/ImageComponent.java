/*
 * A request id that carries a texture and passes Button2D.buttonId as its id to RenderComponentId.
 */
package ui.widgets;

import app.editor.components.RenderComponentId;
import textures.Atlas;

/** Asks for a {@link Button2D} that shows the given texture. */
public final class ImageComponent extends RenderComponentId {
  public final Atlas texture;

  public ImageComponent(final Atlas texture) {
    super(Button2D.buttonId);
    this.texture = texture;
  }
}
