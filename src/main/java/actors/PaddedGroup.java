/*
 * Adds inset margins padX and padY, both 10 by default, and a filled background to a group.
 * computeSize grows the size derived from the children by both margins on each side.
 * drawBackground fills a rectangle of prefSize at the group's position. The padding field sets the
 * fill colour, not the margins.
 */
package actors;

import app.render2.ShapeSpriteRenderer;
import colors.Color4;
import view.Renderer;
import geometry.Point2D;

public class PaddedGroup extends Group {
   public final Color4 padding = new Color4();

   public float padX = 10;
   public float padY = 10;

   public PaddedGroup(Group parent) {
      super(parent);
   }

   @Override
   public Point2D getMinSize(int index) {
      return children.get(index).minSize;
   }

   @Override
   public void drawBackground(Renderer batcher) {
      // Drawing is skipped when either dimension is zero, as it is before any children have given
      // the group a size.
      if (prefSize.x != 0 && prefSize.y != 0) {
         float a = padding.r,
               b = padding.g,
               c = padding.b,
               d = padding.a;
         ShapeSpriteRenderer sa = (ShapeSpriteRenderer) batcher;
         sa.setColor(a, b, c, d);
         var g = (position);
         float x = g.x,
               y = g.y;
         float w = prefSize.x;
         float h = prefSize.y;
         sa.shapeRenderer.rect(x, y, w, h);
      }
   }

   @Override
   public void drawContent(Renderer batcher) {
      // no more drawing left to do.
   }

   @Override
   public void computeSize() {
      super.computeSize();

      // The margin is applied on both sides; children sized (12,8) give (32,28).
      float w = padX * 2,
            h = padY * 2;

      prefSize.x += w;
      prefSize.y += h;
   }

   @Override
   public final Point2D getPrefSize(int index) {
      return children.get(index).prefSize;
   }

   @Override
   public Point2D getCellPosition(int index) {
      // Copying leaves the group's own position unchanged when the offsets are added.
      var c = position.cpy();
      c.add(children.get(index).minSize);

      c.x += padX;
      c.y += padY;
      return c;
   }
}
