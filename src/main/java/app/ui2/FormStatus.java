/*
 * Outcome of a web form: failure, idle or success; getEntries returns the entries list built once
 * from values().
 */
package app.ui2;

import kotlin.enums.EnumEntries;

public enum FormStatus {
    FAILURE,
    IDLE,
    SUCCESS;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
