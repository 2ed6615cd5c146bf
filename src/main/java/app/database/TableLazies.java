package app.database;

import app.lazy2.LazyValue;
import checks.Checks;

public abstract class TableLazies {
    /**
     * Fields are named by position; firstLazy through fifthLazy keep the order of the analytics
     * table steps.
     */
    public static final LazyValue firstLazy = Checks.lazy(CreateAnalyticsTable.INSTANCE);
    public static final LazyValue fourthLazy = Checks.lazy(CopyAnalyticsRows.INSTANCE);
    public static final LazyValue fifthLazy = Checks.lazy(DropOldAnalyticsTable.INSTANCE);
    public static final LazyValue secondLazy = Checks.lazy(RenameAnalyticsTable.INSTANCE);
    public static final LazyValue thirdLazy = Checks.lazy(CreateAnalyticsTableWithCRef.INSTANCE);
}
