/*
 * Local cache table for video versions, parallel to PhotoVersionsTable: same create, execute,
 * query and drop structure, but with the video_versions table, VideoVersionSchema and
 * VideoVersionMapper. addParameters and buildQuery pass video-specific names to the shared
 * ItemVersions helpers.
 */
package app.media;

import app.api3.CacheDatabase;

import app.cache.TableCache;

import app.database3.CursorResultSet;

import app.database3.DatabaseHelper;

import app.db2.TableName;

import app.schema.VideoVersionSchema;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import db.queries.QueryBuilder;

import db.transaction.Database;

import flowables.MappedFlowable;

import java.util.LinkedHashMap;
import java.util.List;

import checks.Checks;

import io.reactivex.rxjava3.core.Flowable;

import collections.EmptyLists;

public final class VideoVersionsTable extends TableCache implements QueryBuilder {
    public VideoVersionsTable(CacheDatabase cacheDatabase, TableName tableName) {
        super(cacheDatabase, tableName);
        // The argument has already gone to super when a null value is rejected.
        Checks.checkNotNull(cacheDatabase, "cacheManager");
    }

    @Override
    public final void addParameters(LinkedHashMap linkedHashMap) {
        ItemVersions.update(getDatabase(), linkedHashMap);
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable flowable) {
        // apiCall is checked for null but not otherwise used.
        Checks.checkNotNull(apiCall, "call");
        Checks.checkNotNull(flowable, "content");
        // A new mapper is created for each call.
        VideoVersionMapper videoVersionMapper = new VideoVersionMapper(this);
        return new MappedFlowable(flowable, videoVersionMapper, 0);
    }

    @Override
    public final void create() {
        // The index is created after the table it belongs to. Both casts require the database to
        // be a DatabaseHelper.
        Database database = getDatabase();
        String str = VideoVersionSchema.CREATE_TABLE;
        ((DatabaseHelper) database).execSql(str);
        Database database2 = getDatabase();
        String str2 = VideoVersionSchema.CREATE_INDEX;
        ((DatabaseHelper) database2).execSql(str2);
    }

    @Override
    public final CursorResultSet buildQuery() {
        // "videofile" and "videoversion" are passed together with the table name; ItemVersions
        // decides how they are used.
        return ItemVersions.query(getDatabase(), "video_versions", "videofile", "videoversion");
    }

    @Override
    public final String getEndpointPath() {
        return "video_versions";
    }

    @Override
    public final List getItems() {
        // Returns the shared empty list.
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // true drops the table, and create must run before it is used again. false calls delete2
        // with a null filter and keeps the table and index.
        if (z) {
            String str = "DROP TABLE IF EXISTS ".concat("video_versions");
            ((DatabaseHelper) database).execSql(str);
            return;
        }
        ((DatabaseHelper) database).delete2("video_versions", null);
    }
}
