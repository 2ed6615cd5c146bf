package app.ui2;

import kotlin.enums.EnumEntries;

/**
 * Where a navigation was started from.
 */
public enum NavigationSource {
    BACK,
    DRAWER;

    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
