/*
 * Cache table for predefined projects. execute routes each upstream item through
 * PredefinedProjectMapper. create builds a three-column table plus an index on catalog_id.
 * dropTable either removes the table or empties it. The table name appears as a literal in create,
 * dropTable and getEndpointPath, so all of them must change together, and it must also match the
 * name that PredefinedProjectMapper puts in its requests. getItems always returns the shared empty
 * list.
 */
package app.cache;

import app.api3.CacheDatabase;
import collections.EmptyLists;
import app.database3.DatabaseHelper;
import app.db2.TableName;
import io.reactivex.rxjava3.core.Flowable;
import flowables.MappedFlowable;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.queries.PredefinedTable;
import db.transaction.Database;

import java.util.List;

public final class PredefinedProjectsTable extends CacheTable implements PredefinedTable {
    public PredefinedProjectsTable(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    @Override
    public final Flowable execute(final ApiCall call, final Flowable upstream) {
        return new MappedFlowable(upstream, PredefinedProjectMapper.INSTANCE, 0);
    }

    /**
     * The index is created after the table it depends on. Concatenation names it
     * predefined_projects_catalog_id_idx, and it orders catalog_id ascending to support lookups by
     * catalog.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase())
                .execSql(
                        "CREATE TABLE "
                                + "predefined_projects"
                                + " ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "catalog_id INTEGER,"
                                + "reference TEXT"
                                + " )");
        ((DatabaseHelper) getDatabase())
                .execSql(
                        "CREATE INDEX "
                                + "predefined_projects"
                                + "_catalog_id_idx ON "
                                + "predefined_projects"
                                + "(catalog_id ASC)");
    }

    @Override
    public final String getEndpointPath() {
        return "predefined_projects";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    /**
     * With drop true the table is dropped if it exists. Otherwise delete2 runs with a null
     * condition and the schema is kept.
     */
    @Override
    public final void dropTable(final boolean drop) {
        Database database = getDatabase();
        if (drop) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + "predefined_projects");
        } else {
            ((DatabaseHelper) database).delete2("predefined_projects", null);
        }
    }
}
