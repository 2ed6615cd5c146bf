/*
 * Lists three view states of a catalog item, none, created and displayed, with Kotlin enum
 * entries.
 */
package app.catalog.items;

import kotlin.enums.EnumEntries;

public enum ItemViewState {
    NONE,
    CREATED,
    DISPLAYED;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
