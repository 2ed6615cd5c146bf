/*
 * Gives typed access to the current row of a cursor whose values arrive as an Object array from a
 * lazily loaded value. Subclasses supply column count, advancing, row presence and closing; every
 * accessor reads through getValues. The typed getters cast a column entry to one exact boxed type
 * and, depending on the variant, return null, zero, false, true or the empty string for a missing
 * value.
 */
package app.db2;

import app.lazy2.LazyValue;

import java.io.Closeable;
import java.math.BigDecimal;

import checks.Checks;

public abstract class RowCursor implements Closeable {

    public abstract int getColumnCount();

    public abstract void advance();

    public abstract boolean hasRow();

    /** Closing a cursor raises no checked exception. */
    @Override
    public abstract void close();

    // values of the current row, loaded on first access
    public final LazyValue lazyValues = Checks.lazy(new RowValuesLoader(this));

    /**
     * Advances only when hasRow reports a row; otherwise the cursor is left where it is and false
     * is returned.
     */
    public final boolean moveToNext() {
        if (hasRow()) {
            advance();
            return true;
        }
        return false;
    }

    /**
     * Zero is detected with compareTo, not equals, so scale is ignored: both 0 and 0.00 give null,
     * while 1.50 comes back unchanged.
     */
    public final BigDecimal getNonZeroDecimal(int column) {
        BigDecimal decimal = getDecimalOrNull(column);
        if (decimal != null && decimal.compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        return decimal;
    }

    public final BigDecimal getDecimalOrNull(int column) {
        // A column holding any type other than BigDecimal throws ClassCastException, and an index
        // outside the row array throws ArrayIndexOutOfBoundsException.
        return (BigDecimal) getValues()[column];
    }

    public final BigDecimal readDecimalOrNull(int column) {
        return getDecimalOrNull(column);
    }

    public final BigDecimal getDecimal(int column) {
        BigDecimal decimalOrNull = getDecimalOrNull(column);
        return decimalOrNull != null ? decimalOrNull : BigDecimal.ZERO;
    }

    public final boolean getBoolean(int column) {
        Boolean getBooleanOrNull = (Boolean) getValues()[column];
        // A missing value reads as false here; getBooleanOrTrue below differs only in reading it
        // as true.
        return getBooleanOrNull != null ? getBooleanOrNull.booleanValue() : false;
    }

    public final boolean getBooleanOrTrue(int column) {
        Boolean getBooleanOrNull = (Boolean) getValues()[column];
        return getBooleanOrNull != null ? getBooleanOrNull.booleanValue() : true;
    }

    public final Double getDoubleOrNull(int column) {
        return (Double) getValues()[column];
    }

    public final Float getFloatOrNull(int column) {
        return (Float) getValues()[column];
    }

    /**
     * Reads any stored number as a double; a missing value reads as zero.
     */
    public final double getDouble(int column) {
        Number number = (Number) getValues()[column];
        return number != null ? number.doubleValue() : 0.0;
    }

    public final float getFloat(int column) {
        // Unlike getDouble, this casts to Float exactly, so a Double or Integer stored in the
        // column throws ClassCastException instead of converting.
        Float getFloatOrNull = (Float) getValues()[column];
        return getFloatOrNull != null ? getFloatOrNull.floatValue() : 0.0f;
    }

    public final int getInt(int column) {
        // Only an Integer is accepted; a null entry gives 0, so callers cannot tell a missing
        // value from a stored zero.
        Integer num = (Integer) getValues()[column];
        if (num != null) return num.intValue();
        return 0;
    }

    public final Long getLongOrNull(int column) {
        return (Long) getValues()[column];
    }

    public final long getLong(int column) {
        Long num = getLongOrNull(column);
        return num != null ? num.longValue() : 0L;
    }

    public final String getStringOrNull(int column) {
        return (String) getValues()[column];
    }

    public final String getOptionalString(int column) {
        return getStringOrNull(column);
    }

    public final String getStringOrEmpty(int column) {
        String str = getStringOrNull(column);
        // Missing values become "", which hides the difference between a null column and an empty
        // string.
        return str == null ? "" : str;
    }

    public final String getString(int column) {
        return getStringOrEmpty(column);
    }

    public final Object[] getValues() {
        // Every typed accessor ends here, so the row array comes from whatever the RowValuesLoader
        // produced for lazyValues on first access.
        return (Object[]) this.lazyValues.getValue();
    }

    /** The raw values of the current row. */
    public final Object[] currentRow() {
        return getValues();
    }
}
