/*
 * Two strings computed only on first access, each through Checks.lazy wrapping a preferences-table
 * singleton.
 */
package app.database;

import app.lazy2.LazyValue;
import checks.Checks;

public abstract class QueryLazies {
    public static final LazyValue<String> firstQueryLazy = Checks.lazy(CreatePreferencesTableUnique.INSTANCE);
    public static final LazyValue<String> secondQueryLazy = Checks.lazy(CreatePreferencesTable.INSTANCE);
}
