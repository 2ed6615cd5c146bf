/*
 * Two logout options; getEntries returns an EnumEntries list built once from values().
 */
package app.cache3;

import kotlin.enums.EnumEntries;

public enum LogoutChoice {
    FILES,
    LOGOUT;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
