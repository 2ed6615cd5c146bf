/*
 * Holds ascending order-by clauses on the raw_long_1 and raw_string_1 columns of the TempRawData
 * table, built once at class load.
 */
package app.midelia;

import app.android.util.CollectionUtils;
import app.db.SortOrder;

public abstract class TempRawDataColumns {
    public static final String rawLongColumn = CollectionUtils.orderBy("TempRawData",
            SortOrder.ASC, "raw_long_1");
    public static final String rawStringColumn = CollectionUtils.orderBy("TempRawData",
            SortOrder.ASC, "raw_string_1");
}
