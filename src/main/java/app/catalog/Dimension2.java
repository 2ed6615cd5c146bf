/*
 * Lists the three measured dimensions, depth, height and width, and exposes them as Kotlin enum
 * entries.
 */
package app.catalog;

import kotlin.enums.EnumEntries;

public enum Dimension2 {
    DEPTH,
    HEIGHT,
    WIDTH;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
