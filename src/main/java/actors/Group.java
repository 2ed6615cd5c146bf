/*
 * Groups UI nodes into a container whose size and drawing come from its children. The container
 * never reports a hit and ignores input, so only the children respond. Drawing paints the group's
 * background and then each child in list order. The debug pass draws the group's content and then
 * each child's debug output. Adding a child invalidates the subtree. Validation lays out this
 * group and then every ancestor up to the root.
 */
package actors;

import app.util.InnerArray;
import view.Renderer;
import drawing.DrawContext;
import geometry.Point2D;
import ui.UiNode;

public abstract class Group extends UiNode {
   public final InnerArray<UiNode> children = new InnerArray<>();

   public Group(Group parent) {
      super(parent);
   }

   /**
    * Lays out this {@link Group} again, then does the same for its parents.
    */
   public void validate() {
      // Layout runs before applyLayout so the values applied are the ones just computed; the
      // recursive call then repeats both steps for each ancestor.
      this.layout();
      this.applyLayout();

      if (parent != null) {
         parent.validate();
      }
   }

   @Override
   public final boolean hit(float x, float y) {
      return false;
   }

   @Override
   public final void handleInput(DrawContext dc) {
   }

   @Override
   public final void draw(Renderer batcher) {
      // invoke sub-draw.
      drawBackground(batcher);

      for (UiNode n : children) {
         n.draw(batcher);
      }
   }

   @Override
   public final void drawDebug(Renderer batcher) {
      // invoke sub-draw.
      drawContent(batcher);

      for (UiNode n : children) {
         n.drawDebug(batcher);
      }
   }

   /**
    * Invalidation runs downward to every child and up to any still valid parent, while validate
    * runs upward to the parents.
    */
   @Override
   public final void invalidate() {
      super.invalidate();
      if (children != null && !children.isEmpty()) {
         for (UiNode c : children) {
            c.invalidate();
         }
      }
   }

   @Override
   public void layout() {
      // The size is computed first, so the base layout works with the current prefSize rather than
      // the previous one.
      computeSize();
      super.layout();
   }

   public void addChild(UiNode node) {
      children.add(node);
      // Invalidating here also reaches every existing child, including the new one, through the
      // override below.
      invalidate();
   }

   public void computeSize() {
      // Resetting to zero stops repeated calls from growing the size, and a group with no children
      // ends at (0,0).
      prefSize.set(0f, 0f);

      if (children != null && !children.isEmpty()) {
         for (UiNode c : children) {
            // Copying keeps the addition of minSize from changing the child's own prefSize.
            Point2D pref = c.prefSize.cpy();

            pref.add(c.minSize);

            // Each axis keeps the largest pref+min over all children; for example, (10,5)+(2,2)
            // and (4,8)+(0,0) give (12,8).
            float w = Math.max(prefSize.x, pref.x);
            float h = Math.max(prefSize.y, pref.y);

            prefSize.x = w;
            prefSize.y = h;
         }
      }
   }

   public abstract Point2D getMinSize(int index);

   public abstract Point2D getPrefSize(int index);

   public abstract Point2D getCellPosition(int index);
}
