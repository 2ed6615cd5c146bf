package app.render2;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import fonts.FontGenerator;
import labelmodels.LabelModel;

/**
 * The font that the 3D labels draw their text with, made from a font spec: libGDX's built-in
 * font (the build has no FreeType to rasterise the spec's TTF), scaled to the spec's size and
 * tinted with its colour.
 */
public final class ColoredSprite implements LabelModel {
    /** The spec this font was made from; a copy of the sprite is made from it. */
    public final FontGenerator region;
    public final BitmapFont font;
    private final GlyphLayout layout = new GlyphLayout();

    public ColoredSprite(final FontGenerator region) {
        this.region = region;
        this.font = new BitmapFont();
        if (region.size > 0) {
            font.getData().setScale(region.size / font.getLineHeight());
        }
        if (region.color != null) {
            font.setColor(region.color);
        }
    }

    /** The width and height of the text as this font draws it. */
    public float[] measure(final String text) {
        layout.setText(font, text);
        return new float[] {layout.width, layout.height};
    }

    public void dispose() {
        font.dispose();
    }
}
