/*
 * Displays a single line of text inside a padded group, using a ColoredSprite font stored as the
 * label model. computeSize widens and heightens the padded child size to make room for the
 * measured text. layout then fills the leftover inner width with a run of dots. drawContent draws
 * the text followed by those dots, with the baseline near the group's top edge.
 */
package actors;

import app.render2.ColoredSprite;
import app.render2.ShapeSpriteRenderer;
import app.text.Strings2;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import errors.TypeMismatchException;
import view.Renderer;
import geometry.Point2D;
import labelmodels.LabelModel;

/**
 * Shows messages in one neat line.
 */
public final class LabelGroup extends PaddedGroup {
   // dots appended after the text to fill the remaining width.
   public String text = "", ellipsis = "";
   public final LabelModel model;

   public LabelGroup(Group parent, ColoredSprite font, String text) {
      super(parent);
      // The later casts to ColoredSprite depend on the model being the font passed in here.
      this.model = font;
      this.text = text;

      invalidate();
   }

   @Override
   public final Point2D getMinSize(int index) {
      return children.get(index).minSize;
   }

   @Override
   public final void drawBackground(Renderer renderer) {
      super.drawBackground(renderer);
   }

   @Override
   public final void drawContent(Renderer renderer) {
      String text = this.text;
      ((ColoredSprite) model).measure(text);
      // The dots come from the most recent layout, so the text changes only after layout runs
      // again.
      text = (text + ellipsis);
      var a = position;
      float x = a.x,
            y = a.y;
      x += padX;
      // With position (0,0), prefSize.y 30 and padX and padY both 10, the text is drawn at
      // (10,20).
      y += prefSize.y;
      y -= padY;

      ShapeSpriteRenderer sr = (ShapeSpriteRenderer) renderer;
      // the renderer only draws text with exactly this font type.
      if (model.getClass() != ColoredSprite.class) {
         // The check compares exact classes, so a subclass of ColoredSprite is rejected as well.
         throw new TypeMismatchException(ShapeSpriteRenderer.class, ColoredSprite.class);
      }
      SpriteBatch batch = sr.spriteBatch;
      ((ColoredSprite) model).font.draw(batch, text, x, y);
   }

   @Override
   public final void layout() {
      super.layout();
      if (model != null) {
         String w = text;
         //get full width of text.
         float a = ((ColoredSprite) model).measure(w)[0];

         // Starting from no dots on each layout keeps them from piling up across repeated layouts.
         this.ellipsis = "";

         //while the text and the dots still fit inside the padding,
         //append one more dot.
         while (a + ((ColoredSprite) model).measure(ellipsis)[0] < prefSize.x - (padX * 2)) {
            // As an example, if the inner width is 100-2*10=80, the text measures 50 and each dot
            // adds 6, dots are added while 50+6k<80, which gives five dots.
            ellipsis = Strings2.appendStringsTo(new StringBuilder(), ellipsis, ".");
         }
      }
   }

   @Override
   public final void computeSize() {
      super.computeSize();
      if (model != null) {
         var a = ((ColoredSprite) model).measure(text);
         // With no children, the padded size is (20,20); text measuring (70,12) then gives a width
         // of max(40,70)=70 and a height of 20+12+5=37.
         prefSize.x = Math.max((prefSize.x + 20), a[0]);
         prefSize.y += (a[1]) + 5;
      }
   }

   @Override
   public final Point2D getCellPosition(int index) {
      var a = position.cpy();
      a.add(children.get(index).minSize);

      // This adds the same 20 beyond padX that computeSize reserves in the width.
      a.x = padX + 20 + a.x;
      a.y += padY;
      return a;
   }
}
