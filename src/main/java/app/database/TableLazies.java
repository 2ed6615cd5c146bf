/*
 * Five strings computed only on first access through Checks.lazy, each wrapping an analytics-table
 * singleton; the ordinal in each field name, not declaration order, pairs it with its singleton.
 */
package app.database;

import app.lazy2.LazyValue;
import checks.Checks;

public abstract class TableLazies {
    public static final LazyValue<String> firstLazy = Checks.lazy(CreateAnalyticsTable.INSTANCE);
    public static final LazyValue<String> fourthLazy = Checks.lazy(CopyAnalyticsRows.INSTANCE);
    public static final LazyValue<String> fifthLazy = Checks.lazy(DropOldAnalyticsTable.INSTANCE);
    public static final LazyValue<String> secondLazy = Checks.lazy(RenameAnalyticsTable.INSTANCE);
    public static final LazyValue<String> thirdLazy = Checks.lazy(CreateAnalyticsTableWithCRef.INSTANCE);
}
