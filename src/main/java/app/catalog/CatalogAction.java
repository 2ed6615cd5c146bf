package app.catalog;

import kotlin.enums.EnumEntries;

/**
 * Toolbar actions a catalog screen can offer.
 */
public enum CatalogAction {
    BACK,
    SEARCH,
    SEE_ALL;

    private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
