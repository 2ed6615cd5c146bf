/*
 * Manages the cached category tables. It creates the categories and category_links tables with
 * their indexes, and it empties or drops the categories table. It turns each API response stream
 * into table requests through a mapper chosen by the call's type. A static helper adds
 * per-category link counts to category queries, and the table reports categories as its endpoint
 * path and no linked items.
 */
package app.cache;

import app.api2.CategorySearchQueries;
import app.api2.CategoryTempDataFunction;
import app.api2.CategoryTranslationFunction;
import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.TableName;
import checks.Checks;
import com.talrerel.osmose.core.model.enums.api.ApiMode;
import com.talrerel.osmose.core.model.enums.api.ApiType;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.queries.CategoryQueries;
import db.transaction.Database;
import flowops.MappedFlow;
import collections.EmptyLists;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Completable;
import schema.CategorySchema;
import taskops.DeferredTask;

import java.util.LinkedHashMap;
import java.util.List;

public final class CategoryTable extends TableCache implements CategoryQueries {
    public static final int VERSION = 0;

    public CategoryTable(CacheDatabase cacheDatabase, TableName tableName) {
        super(cacheDatabase, tableName);
        Checks.checkNotNullParameter(cacheDatabase, "cacheManager");
    }

    /**
     * Appends two correlated subqueries as INTEGER columns: first the number of category_links
     * rows, then the number of category_capture_links rows, each whose category_id equals
     * categories._id. Callers that read columns by position rely on this order. The outer query
     * must select from categories for the correlation to resolve.
     */
    public static void addLinkTables(QueryBuilder queryBuilder) {
        QueryBuilder.Companion.getClass();
        QueryBuilder query = SqlUtils.queryBuilder(250);
        query.selectCountColumn("category_links", "_id", true);
        query.fromTables("category_links");
        query.whereEqual("category_links", "category_id", "categories", "_id");
        queryBuilder.selectCast(query, "INTEGER");
        QueryBuilder query2 = SqlUtils.queryBuilder(250);
        query2.selectCountColumn("category_capture_links", "_id", true);
        query2.fromTables("category_capture_links");
        query2.whereEqual("category_capture_links", "category_id", "categories", "_id");
        queryBuilder.selectCast(query2, "INTEGER");
    }

    /** The two link counts, under the name the category loaders call. */
    public static void addChildCountColumns(QueryBuilder queryBuilder) {
        addLinkTables(queryBuilder);
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable content) {
        Checks.checkNotNullParameter(apiCall, "call");
        Checks.checkNotNullParameter(content, "content");
        ApiType type = apiCall.type;
        int caseIndex;
        if (type == null) {
            caseIndex = -1;
        } else {
            // The case index comes from a lookup table indexed by the enum ordinal. A null type
            // gets -1 and reaches the exception below, as does any type not mapped to 1, 2 or 3.
            caseIndex = ApiTypeSwitchMap.$SwitchMap$com$talrerel$osmose$core$model$enums$api$ApiType[type.ordinal()];
        }
        if (caseIndex != 1) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    throw new IllegalArgumentException("Unsupported api type : " + apiCall.type);
                }
                CategorySearchQueries searchQueries = CategorySearchQueries.INSTANCE;
                int bufferSize = Flowable.bufferSize();
                // concatMapEager subscribes to the translation streams ahead, using the default
                // buffer size for both concurrency and prefetch, yet emits their results in input
                // order.
                return content.concatMapEager(new CategoryTranslationFunction(getDatabase()), bufferSize, bufferSize);
            }
            // The shared sequence counter in CategorySearchQueries is set back to 0 under its lock
            // each time a response of this type is mapped.
            synchronized (CategorySearchQueries.lock) {
                CategorySearchQueries.sequence = 0;
            }
            return new MappedFlow(content, CategoryTempDataFunction.INSTANCE, 0);
        }
        return new MappedFlow(content, CategoryMapper.INSTANCE, 0);
    }

    /**
     * Creates categories first, then runs the three CategorySchema statements, then creates
     * category_links with indexes on category_id and furniture_id.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE categories (_id INTEGER PRIMARY KEY,parent_id INTEGER,name TEXT,reference TEXT,has_furnitures BOOLEAN,has_captures BOOLEAN,has_predefined_projects BOOLEAN,main_category BOOLEAN,catalog_id INTEGER,position INTEGER,short_name TEXT,subtitle TEXT,photo_style TEXT,parametric_entry_point TEXT,children_order TEXT,url TEXT,c_id INTEGER )");
        ((DatabaseHelper) getDatabase()).execSql(CategorySchema.FIRST_STATEMENT);
        ((DatabaseHelper) getDatabase()).execSql(CategorySchema.SECOND_STATEMENT);
        ((DatabaseHelper) getDatabase()).execSql(CategorySchema.THIRD_STATEMENT);
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE category_links (_id INTEGER PRIMARY KEY,category_id INTEGER,furniture_id INTEGER )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX category_links_category_id_idx ON category_links(category_id ASC)");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX category_links_furniture_id_idx ON category_links(furniture_id ASC)");
    }

    @Override
    public final Completable fetch(ApiMode apiMode, boolean z, LinkedHashMap map) {
        // The mode, flag and map arguments are not read; the work is handed to a DeferredTask
        // built around this table.
        return new DeferredTask(new androidx.constraintlayout.helper.widget.a_2(this, 17), 1);
    }

    @Override
    public final String getEndpointPath() {
        return "categories";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // When z is true the categories table is dropped; otherwise its rows are deleted with no
        // condition and the table is kept. Only categories is touched, not category_links.
        if (z) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("categories"));
        } else {
            ((DatabaseHelper) database).delete("categories", null);
        }
    }
}
