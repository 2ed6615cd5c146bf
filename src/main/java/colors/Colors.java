/*
 * Static table of the scene's named colours, plus one palette. The constants are single shared
 * Color4 objects, while defaultColor hands out a copy that its caller may change.
 */
package colors;

/** The scene's shared colours; none of them may be changed by a user. */
public final class Colors {
    public static final Color4 WHITE = new Color4(1.0F, 1.0F, 1.0F, 1.0F);
    public static final Color4 TRANSPARENT = new Color4(0.0F, 0.0F, 0.0F, 0.0F);
    public static final Color4 DEFAULT = new Color4(1.0F, 1.0F, 1.0F, 1.0F);
    /** Text of the 3D labels and its outline. */
    public static final Color4 TEXT = new Color4(0x212121FF);
    public static final Color4 CONTRAST = new Color4(1.0F, 1.0F, 1.0F, 1.0F);
    public static final Color4 FILL = new Color4(1.0F, 1.0F, 1.0F, 1.0F);
    public static final Color4 BORDER = new Color4(0x212121FF);
    public static final Color4 HIGHLIGHT = new Color4(0x2196F3FF);
    public static final Color4 ANNOTATION = new Color4(0x212121FF);
    public static final Color4 DEFAULT_LINE = new Color4(0x212121FF);
    public static final Color4 DEFAULT_BOX = new Color4(0.2F, 0.6F, 1.0F, 0.5F);
    public static final Color4 SELECTION_AREA = new Color4(0.2F, 0.6F, 1.0F, 0.3F);
    /**
     * Static fields start in the order they are written, so DEFAULT is already built when this
     * constructor receives it.
     */
    public static final Colors defaultPalette = new Colors(DEFAULT);

    private final Color4 defaultColor;

    private Colors(final Color4 defaultColor) {
        this.defaultColor = defaultColor;
    }

    /** A copy of the palette's default colour. */
    public Color4 defaultColor() {
        return defaultColor.copy();
    }
}
