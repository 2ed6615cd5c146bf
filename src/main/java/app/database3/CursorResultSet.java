package app.database3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.ColumnType;
import app.db.CursorRow;

import java.math.BigDecimal;

import checks.Checks;

/**
 * Reads a raw SQL query through a cursor, walking forward one row per call to hasRow.
 */
public final class CursorResultSet extends CursorRow {

    public final Cursor cursor;

    public CursorResultSet(SQLiteDatabase db, String sql, ColumnType[] columnTypes) {
        super(columnTypes);
        Checks.paramNotNull(db, "database");
        Checks.paramNotNull(columnTypes, "dataTypes");
        // The query takes no bind arguments, so any values must already be in the SQL text.
        Cursor cursorRawQuery = db.rawQuery(sql, null);
        Checks.valueNotNull(cursorRawQuery, "rawQuery(...)");
        this.cursor = cursorRawQuery;
    }

    /** A query whose values are bound to its ? placeholders, in order. */
    public CursorResultSet(SQLiteDatabase db, String sql, String[] args, ColumnType[] columnTypes) {
        super(columnTypes);
        Checks.paramNotNull(db, "database");
        Checks.paramNotNull(columnTypes, "dataTypes");
        Cursor cursorRawQuery = db.rawQuery(sql, args);
        Checks.valueNotNull(cursorRawQuery, "rawQuery(...)");
        this.cursor = cursorRawQuery;
    }

    @Override // app.db.CursorRow
    public final void close() {
        this.cursor.close();
    }

    @Override // app.db.CursorRow
    public final boolean hasRow() {
        // Each call advances the cursor, so calling it twice skips a row.
        return this.cursor.moveToNext();
    }

    @Override // app.db.CursorRow
    public final BigDecimal readDecimal(int n) {
        Cursor cursor = this.cursor;
        if (cursor.isNull(n)) {
            return null;
        }
        // Decimals come back through a double, so values beyond double precision are rounded.
        // Whole values keep scale 0 (a stored 0 equals BigDecimal.ZERO); others take the double's
        // shortest decimal form, so a stored 0.1 reads as 0.1.
        double value = cursor.getDouble(n);
        return value == Math.rint(value) ? new BigDecimal(value) : BigDecimal.valueOf(value);
    }
}
