package app.overlay;

/**
 * How a help overlay is drawn.
 */
public enum HelpStyle {
    CLASSIC,
    STRECH;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
