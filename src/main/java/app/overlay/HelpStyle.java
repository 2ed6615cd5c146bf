package app.overlay;

import kotlin.enums.EnumEntries;

/**
 * Two-valued enum of help overlay styles, listed by getEntries.
 */
public enum HelpStyle {
    CLASSIC,
    STRECH;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
