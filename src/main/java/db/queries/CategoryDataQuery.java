/*
 * Builds and runs a query over the table of a CategoryTable repository, taking the table name from
 * that repository instead of fixing it. Rows are narrowed by id, a list of references and a parent
 * id, and the returned cursor is read with seven column types.
 */
package db.queries;

import app.cache.category.CategoryTable;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.RowCursor;
import db.transaction.Database;
import java.util.List;

public abstract class CategoryDataQuery {
    // Each set bit of mask marks an argument left at its default value.
    public static RowCursor categoryDataResult$default(Table repository, Long id, List references, Long parentId, int mask, Object marker) {
        // Callers must pass a null marker; any other value throws before a query is built.
        if (marker != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: categoryData");
        // Bits 0x1, 0x2 and 0x4 reset id, references and parentId to null; with mask 7 no filter
        // is added and the whole table is returned.
        if ((mask & 1) != 0)
            id = null;
        if ((mask & 0x2) != 0)
            references = null;
        if ((mask & 0x4) != 0)
            parentId = null;
        CategoryTable table = (CategoryTable) repository;
        // Each filter is added only when its argument is non-null.
        QueryBuilder queryBuilder = SqlUtils.queryBuilder(100);
        queryBuilder.selectColumns(table.getTableName(), true);
        queryBuilder.fromTables(new String[] { table.getTableName() });
        if (id != null) {
            long idValue = id.longValue();
            queryBuilder.whereEqualLong(idValue, table.getTableName(), "_id");
        }
        // Only a null list skips this filter; an empty list is still passed to whereIn.
        if (references != null)
            queryBuilder.whereIn(table.getTableName(), "reference", (Iterable)references);
        if (parentId != null) {
            long parent = parentId.longValue();
            queryBuilder.whereEqualLong(parent, table.getTableName(), "parent_id");
        }
        Database database = table.getDatabase();
        return ((DatabaseHelper) database).query(queryBuilder.toString(), new ColumnType[] {
              ColumnType.LONG, ColumnType.LONG, ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.INT, ColumnType.STRING });
    }
}
