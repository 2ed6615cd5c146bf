package app.overlay;

/**
 * Where a help bubble is placed relative to its target.
 */
public enum HelpAnchor {
    BUTTON,
    CENTER,
    BOTTOM;

    private static final eg.a_2 $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static eg.a_2 getEntries() {
        return $ENTRIES;
    }
}
