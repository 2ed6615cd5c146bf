/*
 * Declares one catalog read that returns a CursorResultSet from a catalog id and a
 * category-table/id pair.
 */
package db.queries;

import app.android.util.Pair;
import app.database3.CursorResultSet;

/**
 * Reads catalogs, all of them or one by id, optionally those linked to a category.
 */
public interface QueryProvider {

    CursorResultSet buildQuery(Long catalogId, Pair<CategoriesTable, Long> categoryFilter);
}
