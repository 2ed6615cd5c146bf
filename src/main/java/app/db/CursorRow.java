/*
 * Copies the cursor's current row into the row's value array, converting each column by its
 * declared ColumnType. BIG_DECIMAL, DOUBLE, FLOAT and INT go through the subclass's readDecimal.
 * LONG, BOOLEAN, FILE and STRING read the Android cursor of CursorResultSet directly, so a
 * concrete row must also be a CursorResultSet. advance runs once the cursor is on a row and writes
 * every slot by column index.
 */
package app.db;

import android.database.Cursor;

import app.database3.CursorResultSet;

import checks.Checks;

import java.io.File;
import java.math.BigDecimal;

import app.db2.RowCursor;

public abstract class CursorRow extends RowCursor {
    /**
     * One entry per column, in the cursor's column order, because index i below is both the value
     * slot and the cursor column.
     */
    public final ColumnType[] columnTypes;

    public CursorRow(ColumnType[] dataTypes) {
        super();
        Checks.checkNotNullParameter(dataTypes, "dataTypes");
        this.columnTypes = dataTypes;
    }

    @Override
    public final int getColumnCount() {
        return columnTypes.length;
    }

    @Override
    public final void advance() {
        ColumnType[] columnTypeArr = this.columnTypes;
        int length = columnTypeArr.length;
        for (int i = 0; i < length; i++) {
            ColumnType columnType = columnTypeArr[i];
            // Starts as null for each column and stays null when the source holds no value.
            Object value = null;
            switch (columnType) {
                case BIG_DECIMAL:
                    getValues()[i] = readDecimal(i);
                    break;
                case DOUBLE: {
                    Object[] values = getValues();
                    // readDecimal gives null for a missing value. A present one is narrowed
                    // afterwards, so 1.5 stays 1.5 here but reads as 1 under INT.
                    BigDecimal decimal = readDecimal(i);
                    if (decimal != null) {
                        value = Double.valueOf(decimal.doubleValue());
                    }
                    values[i] = value;
                    break;
                }
                case FLOAT: {
                    Object[] values = getValues();
                    BigDecimal decimal = readDecimal(i);
                    if (decimal != null) {
                        value = Float.valueOf(decimal.floatValue());
                    }
                    values[i] = value;
                    break;
                }
                case INT: {
                    Object[] values = getValues();
                    BigDecimal decimal = readDecimal(i);
                    if (decimal != null) {
                        // intValue keeps only the low 32 bits of an out-of-range value, so
                        // 4294967301 (2^32 + 5) becomes 5.
                        value = Integer.valueOf(decimal.intValue());
                    }
                    values[i] = value;
                    break;
                }
                case LONG: {
                    Object[] values = getValues();
                    Cursor cursor = ((CursorResultSet) this).cursor;
                    // getLong returns a primitive and cannot report NULL, so isNull is checked
                    // first.
                    if (!cursor.isNull(i)) {
                        value = Long.valueOf(cursor.getLong(i));
                    }
                    values[i] = value;
                    break;
                }
                case BOOLEAN: {
                    Object[] values = getValues();
                    Cursor cursor = ((CursorResultSet) this).cursor;
                    if (!cursor.isNull(i)) {
                        // Any positive stored number is true: 1 gives true, while 0 and -1 give
                        // false.
                        value = Boolean.valueOf(cursor.getLong(i) > 0L);
                    }
                    values[i] = value;
                    break;
                }
                case FILE: {
                    String string = ((CursorResultSet) this).cursor.getString(i);
                    File file = string != null ? new File(string) : null;
                    // a path whose file no longer exists reads as null
                    if (file == null || file.exists()) {
                        value = file;
                    }
                    getValues()[i] = value;
                    break;
                }
                case STRING:
                    getValues()[i] = ((CursorResultSet) this).cursor.getString(i);
                    break;
                default:
                    // Reached only by a ColumnType constant added without a case here.
                    throw new IllegalArgumentException("Unsupported data type : " + columnType);
            }
        }
    }

    public abstract BigDecimal readDecimal(int columnId);
}
