/*
 * Cache table for assembly locations. execute maps each upstream JSON item to a row request
 * through LocationMapper. create builds the assembly_locations table and then runs the index SQL
 * from AssemblyLocationIndexes. dropTable either removes the table or only empties it. The table
 * name is written out as a literal in create, in dropTable and in getEndpointPath, so renaming it
 * means editing every one of them. getItems always returns the shared empty list.
 */
package app.cache;

import app.api3.CacheDatabase;
import collections.EmptyLists;
import app.database3.DatabaseHelper;
import app.db2.TableName;
import io.reactivex.rxjava3.core.Flowable;
import flowables.MappedFlowable;
import app.schema.AssemblyLocationIndexes;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;

import java.util.List;

public final class AssemblyLocationsTable extends CacheTable {
    public AssemblyLocationsTable(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    @Override
    public final Flowable execute(final ApiCall call, final Flowable upstream) {
        // Every upstream item passes through the shared LocationMapper singleton; the call
        // argument is not used here.
        return new MappedFlowable(upstream, LocationMapper.INSTANCE, 0);
    }

    /**
     * The index statement runs after CREATE TABLE because an index can only be built on a table
     * that already exists.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase())
                .execSql(
                        "CREATE TABLE "
                                + "assembly_locations"
                                + " ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "location_type TEXT,"
                                + "name TEXT,"
                                + "guidance TEXT,"
                                + "zones_guidance TEXT,"
                                + "internal_id TEXT,"
                                + "tags TEXT,"
                                + "position INTEGER,"
                                + "config_target TEXT,"
                                + "v_in_r BOOLEAN,"
                                + "orientation TEXT"
                                + " )");
        ((DatabaseHelper) getDatabase()).execSql(AssemblyLocationIndexes.INDEX);
    }

    @Override
    public final String getEndpointPath() {
        return "assembly_locations";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    /**
     * With drop true the table is removed, and IF EXISTS keeps a missing table from raising an
     * error. With drop false, delete2 runs on the table with a null condition, and the table
     * definition stays in place.
     */
    @Override
    public final void dropTable(final boolean drop) {
        Database database = getDatabase();
        if (drop) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + "assembly_locations");
        } else {
            ((DatabaseHelper) database).delete2("assembly_locations", null);
        }
    }
}
