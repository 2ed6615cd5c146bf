/*
 * Enum of two directions, NORMAL and REVERSE, with its constants cached as an EnumEntries list.
 */
package app.launch;

import kotlin.enums.EnumEntries;

public enum Direction {
    NORMAL,
    REVERSE;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
