/*
 * Builds and runs the category listing query with its link tables, filtered by catalog, parent,
 * furniture, the main flag, id and reference. The sort order comes from the category sorting of
 * the given catalog, or from the catalog that DataAccess returns when that sorting is missing. The
 * repository must be a CategoryTable, whose database executes the SQL and returns a cursor read
 * with 19 column types.
 */
package db.queries;

import app.cache.CategoryTable;
import app.cache.TableCache;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.ComparisonOperator;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db.SortOrder;
import app.db.SqlUtils;
import app.db2.DataAccess;
import app.db2.RowCursor;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import db.transaction.Database;

public abstract class CategoryQuery {
    // Each set bit of mask marks an argument left at its default value.
    public static RowCursor categoriesResult$default(CategoryQueries repository, Long id, String reference, Catalog catalog, Long parentId, Long furnitureId, boolean mainOnly, int mask, Object marker) {
        if (marker != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: databaseResultFor");
        // Bits 0x1 to 0x10 reset id, reference, catalog, parentId and furnitureId to null, and
        // 0x20 resets mainOnly to false; for example, mask 0x24 drops the catalog and turns off
        // the main-only filter.
        if ((mask & 1) != 0)
            id = null;
        if ((mask & 0x2) != 0)
            reference = null;
        if ((mask & 0x4) != 0)
            catalog = null;
        if ((mask & 0x8) != 0)
            parentId = null;
        if ((mask & 0x10) != 0)
            furnitureId = null;
        if ((mask & 0x20) != 0)
            mainOnly = false;
        TableCache cache = (CategoryTable) repository;
        ItemSorting itemSorting;
        SortingOrder sortingOrder;
        // The short-circuit assigns itemSorting and sortingOrder as it goes; a null catalog,
        // sorting or category order each falls back to the catalog fetched from
        // DataAccess.getCatalogData() with argument false.
        if (catalog == null || (itemSorting = catalog.sorting()) == null || (sortingOrder = itemSorting.categories) == null) {
            Catalog fallbackCatalog = DataAccess.getCatalogData().getCatalog(false);
            sortingOrder = fallbackCatalog.sorting().categories;
        }
        SqlUtils companion = QueryBuilder.helper;
        QueryBuilder queryBuilder = SqlUtils.queryBuilder(600);
        queryBuilder.selectColumns("categories", true);
        CategoryTable.addLinkTables(queryBuilder);
        queryBuilder.fromTables(new String[] { "categories" });
        // Only when a furniture id is given is the query inner-joined to a sub-select on
        // category_links, which pairs category_id with categories._id and requires furniture_id to
        // equal that id.
        if (furnitureId != null) {
            long furniture = furnitureId.longValue();
            SelectQuery selectQuery = new SelectQuery("category_links", "category_id", "categories", "_id");
            selectQuery.whereEqualTo(furniture, "category_links", "furniture_id");
            queryBuilder.innerJoin(selectQuery);
        }
        if (catalog != null)
            queryBuilder.whereEqualLong(catalog.getId(), "categories", "catalog_id");
        if (parentId != null) {
            long parent = parentId.longValue();
            // For example, -5 and -1 produce the same condition, while 0 takes the plain equality
            // branch.
            if (parent < 0L) {
                // A negative parent id selects the categories stored with parent_id -1.
                SqlUtils.appendWhereNullableCondition(companion, queryBuilder.sql, "categories", "parent_id", ComparisonOperator.EQUAL, Long.valueOf(-1L).toString(), queryBuilder.whereAdded);
                // The condition is appended directly to queryBuilder.sql with the current
                // whereAdded flag, bypassing the builder's where methods, so the flag is set by
                // hand for the conditions that follow.
                queryBuilder.whereAdded = true;
            } else {
                queryBuilder.whereEqualLong(parent, "categories", "parent_id");
            }
        }
        // When mainOnly is false no condition is added, so categories that are not main are kept.
        if (mainOnly)
            queryBuilder.whereBoolean("categories", "main_category", Boolean.valueOf(true));
        if (id != null)
            queryBuilder.whereEqualLong(id.longValue(), "categories", "_id");
        if (reference != null)
            queryBuilder.whereEqualEscaped("categories", "reference", reference);
        // Price orders and any other value reach the default, which gives the same order as
        // NAME_ASC.
        switch (sortingOrder) {
            case POSITION:
                queryBuilder.orderBy("categories", "position", SortOrder.ASC);
                break;
            case NAME_DSC:
                queryBuilder.orderBy("categories", "name", SortOrder.DESC);
                break;
            case NAME_ASC:
                queryBuilder.orderBy("categories", "name", SortOrder.ASC);
                break;
            default:
                queryBuilder.orderBy("categories", "name", SortOrder.ASC);
                break;
        }
        Database database = cache.getDatabase();
        // The 19 column types are passed with the SQL and must stay in step with the category and
        // link-table columns selected above.
        return ((DatabaseHelper) database).query(queryBuilder.toString(), new ColumnType[] { ColumnType.LONG, ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.LONG, ColumnType.INT, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.LONG, ColumnType.INT, ColumnType.INT });
    }
}
