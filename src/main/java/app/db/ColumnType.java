/*
 * Lists the kinds a column value can be read as; CursorRow.advance picks its conversion from
 * these.
 */
package app.db;

import enums.EnumEntryList;

public enum ColumnType {
    BIG_DECIMAL,
    BOOLEAN,
    DOUBLE,
    FILE,
    FLOAT,
    INT,
    LONG,
    STRING;

    private static final EnumEntryList $ENTRIES = com.bumptech.glide.DataHelpers.p(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
