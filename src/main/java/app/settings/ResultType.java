/*
 * Two result kinds, DATA and SEARCH_COUNT, with an entries list built once from values().
 */
package app.settings;

import kotlin.enums.EnumEntries;

public enum ResultType {
    DATA,
    SEARCH_COUNT;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(ResultType.values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
