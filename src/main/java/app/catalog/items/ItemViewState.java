package app.catalog.items;

import kotlin.enums.EnumEntries;

/**
 * Lifecycle stage of an item's view.
 */
public enum ItemViewState {
    NONE,
    CREATED,
    DISPLAYED;

    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
