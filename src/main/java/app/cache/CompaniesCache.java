/*
 * Keeps a local companies table in step with the server and reads companies back from it. execute
 * maps each element of a server content stream through CompaniesMapper into a TableRequest for
 * that table, while create and dropTable build, drop or empty the table. buildCompanyQuery finds
 * the company linked to a catalog, category or furniture id by joining through catalogs, and
 * findCompany turns its first row into a Company. Every SQL call casts getDatabase() to
 * DatabaseHelper.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db2.RowCursor;
import app.android.util.Pair2;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Company;
import db.transaction.Database;

import java.util.List;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap;

/** Caches companies. */
public final class CompaniesCache extends TableCache {

    /**
     * Passes no table name to TableCache; the null check on cacheManager runs only after the super
     * call has already received it.
     */
    public CompaniesCache(CacheDatabase cacheManager) {
        super(cacheManager, null);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cacheManager, "cacheManager");
    }

    /** The companies cache of the current store. */
    public static CompaniesCache companyStore() {
        // Returns whatever instance BookmarkStore holds, so each call reflects that store's
        // current state.
        return db.transaction.BookmarkStore.getCompaniesCache();
    }

    /**
     * Only wraps the stream: nothing is mapped or written until the returned Flowable is
     * subscribed, and then each element becomes one TableRequest. call is null-checked but not
     * otherwise used.
     */
    @Override
    public final io.reactivex.rxjava3.core.Flowable execute(ApiCall call, io.reactivex.rxjava3.core.Flowable content) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        return new FlowableMap(content, CompaniesMapper.INSTANCE);
    }

    /**
     * display_price is stored but buildCompanyQuery reads back only _id and visualization_mode.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE companies (_id INTEGER PRIMARY KEY,visualization_mode VARCHAR,display_price BOOLEAN )");
    }

    @Override
    public final String getEndpointPath() {
        return "companies";
    }

    @Override
    public final List getItems() {
        return CollectionsKt.emptyList();
    }

    /**
     * true removes the table itself, with IF EXISTS so a missing table raises no error; false
     * deletes every row (null where clause) and keeps the schema.
     */
    @Override
    public final void dropTable(boolean drop) {
        Database database = getDatabase();
        if (drop) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("companies"));
        } else {
            ((DatabaseHelper) database).delete2("companies", null);
        }
    }

    /**
     * criteria2.first names the table whose _id is criteria2.second, and the query selects
     * companies._id and visualization_mode through inner joins back to companies. Example:
     * ("categories", 7) joins catalogs on company_id, then categories on catalog_id, and keeps
     * rows where categories._id is 7.
     */
    public final CursorResultSet buildCompanyQuery(Pair2<String, Long> criteria2) {
        QueryBuilder query = QueryBuilder.helper.queryBuilder(400);
        query.selectColumns("companies", true, "_id", "visualization_mode");
        query.fromTables("companies");

        // A null type falls through to the error below
        String type = criteria2.first;
        // A switch on a null String would throw NullPointerException, so null is mapped to "" to
        // reach the default branch instead.
        switch (type == null ? "" : type) {
            case "catalogs": {
                SelectQuery catalogJoin = new SelectQuery("catalogs", "company_id", "companies", "_id");
                // Catalogs carry company_id themselves, so one filtered join is enough here.
                catalogJoin.whereEqualTo(criteria2.second, "catalogs", "_id");
                query.innerJoin(catalogJoin);
                break;
            }
            case "categories": {
                // Categories reach companies only through catalogs, so catalogs is joined first
                // without a filter and the id filter goes on the second join.
                query.innerJoin(new SelectQuery("catalogs", "company_id", "companies", "_id"));
                SelectQuery categoryJoin = new SelectQuery("categories", "catalog_id", "catalogs", "_id");
                categoryJoin.whereEqualTo(criteria2.second, "categories", "_id");
                query.innerJoin(categoryJoin);
                break;
            }
            case "furnitures": {
                // Furnitures follow the same two-step path as categories, through catalog_id.
                query.innerJoin(new SelectQuery("catalogs", "company_id", "companies", "_id"));
                SelectQuery furnitureJoin = new SelectQuery("furnitures", "catalog_id", "catalogs", "_id");
                furnitureJoin.whereEqualTo(criteria2.second, "furnitures", "_id");
                query.innerJoin(furnitureJoin);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknow company foreign key type !");
            }
        }
        Database database = getDatabase();
        String str = query.toString();
        // Types follow the selected column order: _id read as INT, visualization_mode as STRING.
        ColumnType[] columnTypes = new ColumnType[] { ColumnType.INT, ColumnType.STRING };
        return ((DatabaseHelper) database).query(str, columnTypes);
    }

    public final Company findCompany(Catalog catalog) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(catalog, "catalog");

        // try-with-resources closes the cursor on both the return and any exception.
        try (RowCursor cursor = buildCompanyQuery(new Pair2<>("catalogs", catalog.getId()))) {
            // Only the first row is used; no matching row gives null.
            return cursor.moveToNext() ? new Company(cursor.getInt(0), cursor.getStringOrEmpty(1)) : null;
        }
    }
}
