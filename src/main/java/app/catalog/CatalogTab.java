/*
 * Lists the three catalog tabs, catalog, bookmarks and collection, and exposes them as Kotlin enum
 * entries.
 */
package app.catalog;

import kotlin.enums.EnumEntries;

public enum CatalogTab {
    CATALOG,
    BOOKMARKS,
    COLLECTION;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
