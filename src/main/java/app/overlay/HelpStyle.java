package app.overlay;

import kotlin.enums.EnumEntries;

/**
 * How a help overlay is drawn.
 */
public enum HelpStyle {
    CLASSIC,
    STRECH;

    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
