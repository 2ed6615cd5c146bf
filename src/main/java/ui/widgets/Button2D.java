/*
 * A clickable 2D component that draws a framed box around an Atlas texture. setPosition works out
 * a hit rectangle that extends the content by 3 units on every side, and both getBounds and findAt
 * read that rectangle. render draws the border and fill shapes, and renderOverlay then draws the
 * texture over them.
 */
package ui.widgets;

import app.editor.components.HitResult2;
import app.editor.components.RenderableComponent;
import app.launch.ConstructorMarker;
import app.render2.ShapeSpriteRenderer;
import geometry.RectBounds;
import geometry.Point2D;
import colors.Colors;
import view.Renderer;
import textures.Atlas;

public final class Button2D extends RenderableComponent {
  public static final long buttonId = register("Button2D", new AutoApplyCallback());
  public final RectBounds bounds2 = new RectBounds();
  public Atlas content;

  public Button2D(final Atlas content, final ConstructorMarker matrix) {
    this.content = content;
  }

  @Override
  public final Point2D getBounds() {
    // The size comes from bounds2, so it reflects the content size only as of the last setPosition
    // call.
    return new Point2D(bounds2.width, bounds2.height);
  }

  @Override
  public final HitResult2 findAt(float x, float y) {
    // The edges count as inside. For example, with bounds2 at (7,17) and size 106×46, the point
    // (113,63) is a hit.
    boolean hit = x >= bounds2.x && x <= bounds2.x + bounds2.width && y >= bounds2.y && y <= bounds2.y + bounds2.height;
    return hit ? new HitResult2(x, y) : HitResult2.NONE;
  }

  @Override
  public final void render(Renderer renderer) {
    var shareRenderer2D = (ShapeSpriteRenderer) renderer;

    //draw border rectangle
    var borderColor = Colors.BORDER;
    shareRenderer2D.setColor(borderColor.r, borderColor.g, borderColor.b, borderColor.a);
    // bounds is the position inherited from the base class, while bounds2 is the padded rectangle
    // used for hit tests.
    Point2D pos = bounds;
    float x = pos.x - 3;
    float y = pos.y - 3;
    float width = content.getWidth() + 6;
    float height = content.getHeight() + 6;
    // The border rectangle is 6 units larger than the content, and the fill is then drawn over its
    // middle, which leaves a 3-unit frame.
    shareRenderer2D.shapeRenderer.rect(x, y, width, height);

    //draw fill rectangle
    var fillColor = Colors.FILL;
    shareRenderer2D.setColor(fillColor.r, fillColor.g, fillColor.b, fillColor.a);
    shareRenderer2D.shapeRenderer.rect(pos.x, pos.y, content.getWidth(), content.getHeight());
  }

  @Override
  public final void renderOverlay(Renderer renderer) {
    var shareRenderer2D = (ShapeSpriteRenderer) renderer;
    var color = Colors.BORDER;
    shareRenderer2D.setColor(color.r, color.g, color.b, color.a);
    Point2D pos = bounds;
    shareRenderer2D.drawTexture(content, pos.x, pos.y, content.getWidth(), content.getHeight());
    // Setting the color back to opaque white keeps later draws from picking up the border color.
    shareRenderer2D.setColor(1, 1, 1, 1);
  }

  @Override
  public final void setPosition(float x, float y) {
    super.setPosition(x, y);
    // Example: setPosition(10,20) with 100×40 content gives bounds2 = (7,17,106,46).
    float startX = bounds.x - 3;
    float startY = bounds.y - 3;
    float width = content.getWidth() + 6;
    float height = content.getHeight() + 6;
    bounds2.x = startX;
    bounds2.y = startY;
    bounds2.width = width;
    bounds2.height = height;
  }
}
