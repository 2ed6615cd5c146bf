/*
 * Lists which home icons are pending: none, previous, next or all. The values are also exposed as
 * Kotlin enum entries.
 */
package app.catalog.items;

import kotlin.enums.EnumEntries;

public enum IconsMode {
    NO_ICONS,
    PREVIOUS_ICON,
    NEXT_ICON,
    ALL_ICONS;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
