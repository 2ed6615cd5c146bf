/*
 * Owns the price_configuration table, which holds an id and two text fields per row. execute()
 * maps incoming records through a PriceConfigurationMapper bound to this cache,
 * priceConfiguration() reads one row back by id, and create() and dropTable() manage the table.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.TableName;
import checks.Checks;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;
import java.util.List;
import operators.MapOperator;
import io.reactivex.rxjava3.core.Flowable;

public final class PriceConfigurationCache extends CacheTable {
    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterNotNull(call, "call");
        Checks.checkParameterNotNull(content, "content");
        return new MapOperator(content, new PriceConfigurationMapper(this), 0);
    }

    public PriceConfigurationCache(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    /** The row of one price configuration: its id, variable and application. */
    public final CursorResultSet priceConfiguration(long id) {
        // Filters on _id equal to id. Because _id is the INTEGER PRIMARY KEY, the result holds at
        // most one row. The three column types follow the table's column order: _id, variable,
        // application.
        QueryBuilder query = SqlUtils.queryBuilder(40);
        query.selectColumns("price_configuration", false);
        query.fromTables("price_configuration");
        query.whereEqualLong(Long.valueOf(id), "price_configuration", "_id");
        return ((DatabaseHelper) getDatabase()).query(query.toString(), ColumnType.LONG, ColumnType.STRING, ColumnType.STRING);
    }

    /**
     * Declares no index beyond the primary key, which covers the _id lookup in priceConfiguration.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE price_configuration (_id INTEGER PRIMARY KEY,variable TEXT,application TEXT )");
    }

    @Override
    public final List getItems() {
        return EmptyLists.INSTANCE;
    }

    @Override
    public final String getEndpointPath() {
        // Same string as the table name.
        return "price_configuration";
    }

    @Override
    public final void dropTable(boolean dropSchema) {
        Database dbClient = getDatabase();
        // When true, the table is dropped if present. When false, the table is kept and delete2 is
        // called on it with a null second argument.
        if (dropSchema) {
            ((DatabaseHelper) dbClient).execSql("DROP TABLE IF EXISTS ".concat("price_configuration"));
        } else {
            ((DatabaseHelper) dbClient).delete2("price_configuration", null);
        }
    }
}
