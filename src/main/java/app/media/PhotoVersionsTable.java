/*
 * Local cache table for photo versions. create builds the table and then its index, and dropTable
 * either removes the table or deletes its rows. execute maps an API response stream into
 * TableRequests through PhotoVersionMapper. buildQuery and addParameters pass this table's names
 * to the ItemVersions helpers that are shared with VideoVersionsTable.
 */
package app.media;

import app.api3.CacheDatabase;

import app.cache.TableCache;

import app.database3.CursorResultSet;

import app.database3.DatabaseHelper;

import app.db2.TableName;

import app.schema.PhotoVersionSchema;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import db.queries.QueryBuilder;

import db.transaction.Database;

import flowables.MappedFlowable;

import java.util.LinkedHashMap;
import java.util.List;

import checks.Checks;

import io.reactivex.rxjava3.core.Flowable;

import collections.EmptyLists;

public final class PhotoVersionsTable extends TableCache implements QueryBuilder {
    public PhotoVersionsTable(CacheDatabase cacheDatabase, TableName tableName) {
        super(cacheDatabase, tableName);
        // The argument has already been handed to super by the time a null value is rejected here.
        Checks.checkNotNull(cacheDatabase, "cacheManager");
    }

    @Override
    public final void addParameters(LinkedHashMap linkedHashMap) {
        ItemVersions.update(getDatabase(), linkedHashMap);
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable flowable) {
        // apiCall is only null-checked; the mapping does not depend on it.
        Checks.checkNotNull(apiCall, "call");
        Checks.checkNotNull(flowable, "content");
        // Each call builds a new mapper bound to this table.
        PhotoVersionMapper photoVersionMapper = new PhotoVersionMapper(this);
        return new MappedFlowable(flowable, photoVersionMapper, 0);
    }

    @Override
    public final void create() {
        // The table is created before its index, which needs the table to exist. Both casts assume
        // getDatabase returns a DatabaseHelper.
        Database database = getDatabase();
        String str = PhotoVersionSchema.CREATE_TABLE;
        ((DatabaseHelper) database).execSql(str);
        Database database2 = getDatabase();
        String str2 = PhotoVersionSchema.CREATE_INDEX;
        ((DatabaseHelper) database2).execSql(str2);
    }

    @Override
    public final CursorResultSet buildQuery() {
        // The two extra names go to ItemVersions.query together with the table name; what they
        // select is defined there.
        return ItemVersions.query(getDatabase(), "photo_versions", "photo", "photoversion");
    }

    @Override
    public final String getEndpointPath() {
        return "photo_versions";
    }

    @Override
    public final List getItems() {
        // Always the empty list.
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // true drops the whole table, so create must run again before the table is used. false
        // calls delete2 with a null filter and leaves the table and index in place.
        if (z) {
            String str = "DROP TABLE IF EXISTS ".concat("photo_versions");
            ((DatabaseHelper) database).execSql(str);
            return;
        }
        ((DatabaseHelper) database).delete2("photo_versions", null);
    }
}
