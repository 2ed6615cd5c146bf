/*
 * Caches points of information in two tables, points_of_information and
 * point_of_information_links, which create builds and dropTable clears together. execute expands
 * each incoming element through PointOfInformationMapper. getItems reports the link table with its
 * poi_id column. readPointOfInformation turns a cursor row into a PointOfInformation and records
 * it in a shared collection.
 */
package app.cache;

import app.android.util.Pair;
import app.api3.CacheDatabase;
import app.database3.CursorResultSet;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.server.PointOfInformation;
import app.db2.DataAccess;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class PointOfInformationTable extends TableCache {
    public static final int KIND = 0;

    /**
     * Columns are read by position: 0 as a long, 1 and 2 as strings, 3 as an int. This matches the
     * points_of_information order _id, name, description, catalog_id, so the query must select
     * those columns in that order. Each result starts with a new empty list and is also added to
     * DataAccess.getDocumentData().
     */
    public static PointOfInformation readPointOfInformation(CursorResultSet cursor) {
        PointOfInformation pointOfInformation = new PointOfInformation(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), new ArrayList());
        DataAccess.getDocumentData().add(pointOfInformation);
        return pointOfInformation;
    }

    // region Constructor
    public PointOfInformationTable(CacheDatabase cacheManager) {
        super(cacheManager, null);
    }
    // endregion

    @Override
    public io.reactivex.rxjava3.core.Flowable execute(ApiCall call, io.reactivex.rxjava3.core.Flowable content) {
        PointOfInformationMapper pointOfInformationMapper = PointOfInformationMapper.INSTANCE;
        // The same value is passed as the concurrency and the prefetch.
        int i = io.reactivex.rxjava3.core.Flowable.bufferSize();
        // concatMapEager subscribes to up to bufferSize inner flows at once but still emits their
        // items in the order of the source elements.
        return content.concatMapEager(pointOfInformationMapper, i, i);
    }

    // region Abstraction
    @Override
    public void create() {
        getDatabase().execSql("CREATE TABLE points_of_information (_id INTEGER PRIMARY KEY,name VARCHAR,description VARCHAR,catalog_id INTEGER )");
        getDatabase().execSql("CREATE INDEX points_of_information_catalog_id_idx ON points_of_information(catalog_id ASC)");
        // The link table is built in the same call as the main table, so both exist or neither
        // does after create.
        getDatabase().execSql("CREATE TABLE point_of_information_links (_id INTEGER PRIMARY KEY,poi_id INTEGER,internal_poi VARCHAR )");
        getDatabase().execSql("CREATE INDEX point_of_information_links_poi_id_idx ON point_of_information_links(poi_id ASC)");
        getDatabase().execSql("CREATE INDEX point_of_information_links_internal_poi_idx ON point_of_information_links(internal_poi ASC)");
    }

    @Override
    public String getEndpointPath() {
        return "points_of_information";
    }

    @Override
    public List getItems() {
		// The pair names the link table and its poi_id column, which create indexes.
		return CollectionsKt.listOf(new Pair<>("point_of_information_links", "poi_id"));
    }

    @Override
    public void dropTable(boolean drop) {
        if (drop) {
            getDatabase().execSql("DROP TABLE IF EXISTS " + "points_of_information");
        } else {
            getDatabase().delete2("points_of_information", null);
        }
        // Both tables are handled in the same mode, either both dropped or both passed to delete2.
        if (drop) {
            getDatabase().execSql("DROP TABLE IF EXISTS " + "point_of_information_links");
        } else {
            getDatabase().delete2("point_of_information_links", null);
        }
    }
    // endregion
}
