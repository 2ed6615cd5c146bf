/*
 * Stores the child table in first and the parent-id column in second; both fields stay writable.
 */
package app.android.util;

/**
 * A child table of a cache table and the column of its rows that holds the parent's id.
 */
public final class TableLink extends Pair2<String, String> {

    public TableLink(final String table, final String column) {
        super(table, column);
    }
}
