/*
 * Enum of three title button kinds, BUTTON, NO_NETOWRK_TITLE and SEND, cached as an EnumEntries
 * list.
 */
package app.launch;

import kotlin.enums.EnumEntries;

public enum TitleButtonKind {
    BUTTON,
    NO_NETOWRK_TITLE,
    SEND;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
