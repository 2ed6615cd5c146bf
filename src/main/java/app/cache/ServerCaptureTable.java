/*
 * Cache table for server_captures. execute turns downloaded records into insert requests through
 * CaptureMapper. create builds the table and an index on catalog_id. dropTable drops the table or
 * only empties it. queryCaptures builds a SELECT over the captures, optionally limited to a set of
 * categories and to one id, sorted as requested, and runs it with fixed column types.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db2.TableName;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db.SortOrder;
import app.db.SqlUtils;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;
import flowables.MappedFlowable;
import io.reactivex.rxjava3.core.Flowable;
import checks.Checks;

import java.util.List;
import java.util.Set;

public final class ServerCaptureTable extends CacheTable {
    public ServerCaptureTable(CacheDatabase cacheManager, TableName dataLayerType) {
        super(cacheManager, dataLayerType);
        Checks.checkParameterIsNotNull(cacheManager, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterIsNotNull(call, "call");
        Checks.checkParameterIsNotNull(content, "content");
        // Each record is passed to CaptureMapper as the returned Flowable emits.
        return new MappedFlowable(content, CaptureMapper.instance, 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE server_captures (_id INTEGER PRIMARY KEY,name TEXT,description TEXT,catalog_id INTEGER,focal_length REAL,sensor_height REAL,position_x REAL,position_y REAL,position_z REAL,rotation_w REAL,rotation_x REAL,rotation_y REAL,rotation_z REAL,position REAL )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX server_captures_catalog_id_idx ON server_captures(catalog_id ASC)");
    }

    @Override
    public final String getEndpointPath() {
        return "server_captures";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        if (z) {
            StringBuilder sb = new StringBuilder();
            sb.append("DROP TABLE IF EXISTS ");
            String str = "server_captures";
            sb.append(str);
            ((DatabaseHelper) database).execSql(sb.toString());
            return;
        }
        ((DatabaseHelper) database).delete2("server_captures", null);
    }

    /** The captures query, in the form the project store calls it. */
    public final CursorResultSet query(Long id, Set ids, SortingOrder sortingOrder) {
        return queryCaptures(id, ids, sortingOrder);
    }

    /**
     * Null sortingOrder is rejected, while a null id or a null set just turns off that filter.
     * Worked example: id null, set {3, 5}, POSITION selects every capture linked to category 3 or
     * 5, one row per matching link, with its category_id, ordered by position ascending. With a
     * null set instead, each capture appears once with -1 in the category slot.
     */
    public final CursorResultSet queryCaptures(Long l, Set set, SortingOrder sortingOrder) {
        Checks.checkParameterIsNotNull(sortingOrder, "sorting");
        QueryBuilder builder = SqlUtils.queryBuilder(140);
        builder.selectColumns("server_captures", false);
        // When categories are given, the query adds category_id from category_capture_links as the
        // last column.
        if (set != null) {
            builder.selectColumns("category_capture_links", false, "category_id");
        } else {
            // placeholder column so the result always has the category slot
            QueryBuilder.selectLiteralDefault(builder, -1L, false, 2, null);
        }
        builder.fromTables("server_captures");
        if (set != null) {
            // The inner join keeps only captures that have at least one link row whose capture_id
            // equals the capture's _id.
            SelectQuery selectQuery = new SelectQuery("category_capture_links", "capture_id", "server_captures", "_id");
            // Restricts the joined links to the given category ids. An empty set therefore leaves
            // no links to match.
            selectQuery.whereIn("category_capture_links", "category_id", set);
            builder.innerJoin(selectQuery);
        }
        // A null id means no id filter, so every capture is returned.
        if (l != null) {
            builder.whereEqualLong(l, "server_captures", "_id");
        }
        // POSITION sorts by position ascending. NAME_DSC and NAME_ASC sort by name. Every other
        // value falls back to name ascending.
        switch (sortingOrder) {
            case POSITION:
                builder.orderBy("server_captures", "position", SortOrder.ASC);
                break;
            case NAME_DSC:
                builder.orderBy("server_captures", "name", SortOrder.DESC);
                break;
            case NAME_ASC:
                builder.orderBy("server_captures", "name", SortOrder.ASC);
                break;
            default:
                builder.orderBy("server_captures", "name", SortOrder.ASC);
                break;
        }
        Database database = getDatabase();
        // The fifteen types follow the select order: the fourteen server_captures columns in the
        // order create declares them, then the category slot, either category_id or the -1
        // literal, read as LONG. Adding a column to the table requires a type to be added here in
        // the same place.
        return ((DatabaseHelper) database).query(builder.toString(), new ColumnType[]{ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.LONG, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.INT, ColumnType.LONG});
    }
}
