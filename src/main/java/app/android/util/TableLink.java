package app.android.util;

/**
 * A child table of a cache table and the column of its rows that holds the parent's id.
 */
public final class TableLink {
    public final String table;
    public final String column;

    public TableLink(final String table, final String column) {
        this.table = table;
        this.column = column;
    }
}
