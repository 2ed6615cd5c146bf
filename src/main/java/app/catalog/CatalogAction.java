/*
 * Lists the three toolbar actions, back, search and see all, and exposes them as Kotlin enum
 * entries.
 */
package app.catalog;

import kotlin.enums.EnumEntries;

public enum CatalogAction {
    BACK,
    SEARCH,
    SEE_ALL;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
