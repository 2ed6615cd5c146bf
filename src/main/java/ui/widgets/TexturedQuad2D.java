/*
 * A fixed-size component that only draws its texture during the overlay pass, stretched to
 * width×height at the inherited bounds position. render does nothing, and findAt never reports a
 * hit, so the quad cannot be picked.
 */
package ui.widgets;

import app.editor.components.HitResult2;
import app.editor.components.RenderableComponent;
import app.render2.ShapeSpriteRenderer;
import geometry.Point2D;
import view.Renderer;
import textures.Atlas;

public final class TexturedQuad2D extends RenderableComponent {
  public static final long typeId;
  static { typeId = register("TextureQuad2D", new Edge()); }
  public TexturedQuad2D(final Atlas texture, final int width, final int height, final BoxGroup self) {
    this.texture = texture;
    this.width = width;
    this.height = height;
  }

  public static long getQuadTypeId() {
    return typeId;
  }

  @Override
  public final Point2D getBounds() {
    return new Point2D(width, height);
  }

  @Override
  public final HitResult2 findAt(float x, float y) {
    return HitResult2.NONE;
  }

  @Override
  public final void render(Renderer renderer) {}
  public final Atlas texture;
  public final int width;
  public final int height;

  @Override
  public final void renderOverlay(Renderer renderer) {
    var shareRenderer2D = (ShapeSpriteRenderer) renderer;
    shareRenderer2D.setColor(1, 1, 1, 1);
    // The color is set to white first so that the texture is not tinted by an earlier draw.
    shareRenderer2D.drawTexture(texture, bounds.x, bounds.y, width, height);
  }

}
