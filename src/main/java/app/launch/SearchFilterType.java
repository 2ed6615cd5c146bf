/*
 * Four fields a search can filter on, with a cached EnumEntries view built from values() for entry
 * listing.
 */
package app.launch;

import kotlin.enums.EnumEntries;

public enum SearchFilterType {
    CUSTOMER,
    LOGIN,
    NAME,
    TAGS;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
