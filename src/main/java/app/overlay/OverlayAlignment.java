package app.overlay;

import kotlin.enums.EnumEntries;

/**
 * How items are spread along an overlay side.
 */
public enum OverlayAlignment {
    END,
    EVEN,
    SIDES,
    START;

    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
