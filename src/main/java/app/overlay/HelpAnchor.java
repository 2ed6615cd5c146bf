package app.overlay;

import kotlin.enums.EnumEntries;

/**
 * Enum of the three positions a help step can be anchored to, listed by getEntries.
 */
public enum HelpAnchor {
    BUTTON,
    CENTER,
    BOTTOM;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
