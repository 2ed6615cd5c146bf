/*
 * Lists the two item settings, count and width, and exposes them as Kotlin enum entries.
 */
package app.catalog;

import kotlin.enums.EnumEntries;

public enum ItemSetting {
    ITEM_COUNT,
    ITEM_WIDTH;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
