/*
 * Names the two sort directions, ascending and descending.
 */
package app.db;

import enums.EnumEntryList;

public enum SortOrder {
    ASC,
    DESC;

    private static final EnumEntryList $ENTRIES = com.bumptech.glide.DataHelpers.p(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
