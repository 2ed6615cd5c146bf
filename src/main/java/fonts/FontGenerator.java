/*
 * Holds a font request as plain values. The static factories are the only way to build one, plain
 * or bordered, and size is the only field that can change afterwards.
 */
package fonts;

import colors.Color4;

/**
 * A font to generate from a TrueType file of the assets: the file, the size in pixels, the colour
 * and an optional border; a {@link FontService} turns it into a sprite that renders text.
 */
public final class FontGenerator {
    public final String path;
    /** Text styles set it again from the screen density. */
    public int size;
    public final Color4 color;
    /** 0 for no border. */
    public final float borderWidth;
    public final Color4 borderColor;

    private FontGenerator(String path, int size, Color4 color, float borderWidth, Color4 borderColor) {
        this.path = path;
        this.size = size;
        this.color = color;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    public static FontGenerator create(String path, int size, Color4 color) {
        // A plain font gets border width 0 and a null border colour.
        return new FontGenerator(path, size, color, 0f, null);
    }

    public static FontGenerator createOutlined(String path, int size, Color4 color, float borderWidth, Color4 borderColor) {
        return new FontGenerator(path, size, color, borderWidth, borderColor);
    }

    /**
     * Same as createOutlined; both store the border width and colour as given.
     */
    public static FontGenerator createWithBorder(String path, int size, Color4 color, float borderWidth, Color4 borderColor) {
        return createOutlined(path, size, color, borderWidth, borderColor);
    }
}
