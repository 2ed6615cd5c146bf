/*
 * A leaf UiNode whose preferred size always follows its text. Each setText measures the text with
 * the font and invalidates the tree. drawContent draws the text at the node's position, with the
 * node's extra scale applied.
 */
package ui;

import actors.Group;
import app.render2.ColoredSprite;
import app.render2.ShapeSpriteRenderer;
import view.Renderer;

/**
 * One line of text of the UI tree, sized to the text as its font draws it.
 */
public final class TextModel extends UiNode {
    public final ColoredSprite font;
    public String text;
    /** Scale of the drawn text over the font's own (the 3D labels tween it). */
    public float scale = 1f;

    public TextModel(final Group parent, final ColoredSprite font) {
        this(parent, font, "");
    }

    public TextModel(final Group parent, final ColoredSprite font, final String text) {
        super(parent);
        this.font = font;
        setText(text);
    }

    public void setText(final String text) {
        this.text = text;
        // measured[0] and measured[1] become the preferred x and y size. invalidate makes the next
        // setPosition lay the tree out again.
        final float[] measured = font.measure(text);
        prefSize.set(measured[0], measured[1]);
        invalidate();
    }

    /**
     * The text's top is at the top of the node: libGDX draws text down from y. At a scale of 0 (a
     * label's tween starts there) nothing shows, and libGDX refuses that scale.
     */
    @Override
    public void drawContent(final Renderer renderer) {
        if (scale == 0) {
            return;
        }
        // The scale lives in the font's data, not in this node. It is saved, multiplied for this
        // draw, and restored afterwards: a font scale of 2 with scale 0.5 draws at 1, then returns
        // to 2.
        final float scaleX = font.font.getData().scaleX, scaleY = font.font.getData().scaleY;
        font.font.getData().setScale(scaleX * scale, scaleY * scale);
        // renderer must be a ShapeSpriteRenderer, or the cast throws.
        font.font.draw(((ShapeSpriteRenderer) renderer).spriteBatch, text, position.x, position.y + size.y);
        font.font.getData().setScale(scaleX, scaleY);
    }
}
