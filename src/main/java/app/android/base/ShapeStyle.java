package app.android.base;

public enum ShapeStyle {
    DEFAULT_SHAPE,
    OVAL,
    SLIGHTLY_ROUNDED,
    ROUNDED,
    ROUNDER;

    /**
     * Returns the constant list built once from values() in the static initializer.
     */
    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final eg.a_2 $ENTRIES;

    static {
        ShapeStyle[] styles = values();
        $ENTRIES = com.bumptech.glide.d_2.p(styles);
    }
}
