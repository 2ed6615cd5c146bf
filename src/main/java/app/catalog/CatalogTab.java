package app.catalog;

import kotlin.enums.EnumEntries;

/**
 * Tabs a multi-catalog screen can show.
 */
public enum CatalogTab {
    CATALOG,
    BOOKMARKS,
    COLLECTION;

    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
