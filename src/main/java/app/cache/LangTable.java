/*
 * Cache table for languages: it creates the langs table, maps API responses through LangMapper one
 * record at a time, drops or clears the table, and answers id-to-code lookups with queryLangs. Its
 * endpoint path is langs and it has no linked items.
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
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.queries.LangQueries;
import db.transaction.Database;
import flowops.MappedFlow;
import collections.EmptyLists;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;
import java.util.Set;

public final class LangTable extends TableCache implements LangQueries {

    public LangTable(CacheDatabase cacheDatabase, TableName tableName) {
        super(cacheDatabase, tableName);
        Checks.checkNotNullParameter(cacheDatabase, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable content) {
        Checks.checkNotNullParameter(apiCall, "call");
        Checks.checkNotNullParameter(content, "content");
        // The mapping ignores the call's type; every element becomes a single-row langs request.
        return new MappedFlow(content, LangMapper.INSTANCE, 0);
    }

    /**
     * Both name and code are declared NOT NULL, so the database rejects an insert whose mapped
     * name or code is null.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE langs (_id INTEGER PRIMARY KEY,name TEXT NOT NULL,code TEXT NOT NULL )");
    }

    @Override
    public final String getEndpointPath() {
        return "langs";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // When z is true langs is dropped; otherwise all its rows are deleted and the table is
        // kept.
        if (z) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("langs"));
        } else {
            ((DatabaseHelper) database).delete("langs", null);
        }
    }

    /**
     * Returns the _id and code columns for the given ids. An empty set is passed
     * to whereIn as it is.
     */
    public final CursorResultSet queryLangs(Set set) {
        Database database = getDatabase();
        QueryBuilder.Companion.getClass();
        QueryBuilder query = SqlUtils.queryBuilder(100);
        // Only _id and code are selected, matching the LONG and STRING types passed to the query.
        // The returned cursor is not closed here, so the caller must close it.
        query.selectColumns("langs", true, "_id", "code");
        query.fromTables("langs");
        query.whereIn("langs", "_id", set);
        String sqlStatement = query.toString();
        return ((DatabaseHelper) database).query(sqlStatement, new ColumnType[]{ColumnType.LONG, ColumnType.STRING});
    }
}
