/*
 * The two header actions, back and search, with one shared entry list.
 */
package app.presentation.state;

import kotlin.enums.EnumEntries;

public enum HeaderAction {
    BACK,
    SEARCH;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
