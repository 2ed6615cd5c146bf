/*
 * Enum with the same three constants as FetchMode (CLASSIC, FOR_COUNT and IDS_ONLY), plus a cached
 * entries list.
 */
package db.queries;

import kotlin.enums.EnumEntries;

public enum ResultMode {
    CLASSIC,
    FOR_COUNT,
    IDS_ONLY;

    private static final EnumEntries $entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $entries;
    }
}
