/*
 * Enum of four overlay alignment choices, listed through getEntries.
 */
package app.overlay;

import kotlin.enums.EnumEntries;

public enum OverlayAlignment {
    END,
    EVEN,
    SIDES,
    START;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
