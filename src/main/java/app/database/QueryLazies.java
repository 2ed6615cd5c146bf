package app.database;

import app.lazy2.LazyValue;
import checks.Checks;

public abstract class QueryLazies {
    /**
     * The first holds the unique form of the preferences table.
     */
    public static final LazyValue firstQueryLazy = Checks.lazy(CreatePreferencesTableUnique.INSTANCE);
    public static final LazyValue secondQueryLazy = Checks.lazy(CreatePreferencesTable.INSTANCE);
}
