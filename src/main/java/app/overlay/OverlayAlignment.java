package app.overlay;

/**
 * How items are spread along an overlay side.
 */
public enum OverlayAlignment {
    END,
    EVEN,
    SIDES,
    START;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
