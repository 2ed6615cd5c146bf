/*
 * Colour type whose setters return this, so calls can be chained. copy gives an independent
 * Color4, so a shared colour can be handed out as a separate object.
 */
package colors;

import com.badlogic.gdx.graphics.Color;

/** RGBA colour of the scene, components 0 to 1: libGDX's Color with the names the callers use. */
public class Color4 extends Color {

    public Color4() {
    }

    /** Grey level with full opacity. */
    public Color4(final float gray) {
        super(gray, gray, gray, 1.0F);
    }

    public Color4(final float r, final float g, final float b, final float a) {
        super(r, g, b, a);
    }

    /** From an RGBA8888 value, 0x212121FF for instance. */
    public Color4(final int rgba8888) {
        super(rgba8888);
    }

    public Color4(final Color other) {
        super(other);
    }

    public Color4 setAlpha(final float alpha) {
        this.a = alpha;
        return this;
    }

    /**
     * Multiplies r, g and b by a in place and leaves a as it is. Calling it twice multiplies by a
     * a second time.
     */
    public Color4 premultiply() {
        premultiplyAlpha();
        return this;
    }

    public Color4 copy() {
        return new Color4(this);
    }

    /**
     * Returns a fresh copy rather than this, so the caller can change the result without touching
     * the source.
     */
    public Color4 toColor() {
        return copy();
    }
}
