/*
 * Each invoke allocates a new array whose slots are all null; a cursor with no columns yields an
 * empty array.
 */
package app.db2;

import kotlin.jvm.functions.Function0;

/**
 * Makes the array of a cursor's row values, one slot per column, on the first read of a row.
 */
public final class RowValuesLoader implements Function0<Object[]> {
    private final RowCursor cursor;

    public RowValuesLoader(RowCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public Object[] invoke() {
        return new Object[cursor.getColumnCount()];
    }
}
