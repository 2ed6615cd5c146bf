/*
 * Cache table for user infos. execute maps responses through UserInfoMapper. fetch runs a
 * TaskRunnable given 1, this table, the map and the overwrite flag. fetchAll ignores its arguments
 * and runs a ProjectsNavigationTask given 2. create and dropTable take the table name from
 * getEndpointPath, so that method is the one place the name is set.
 */
package app.cache;

import app.api3.CacheDatabase;
import collections.EmptyLists;
import app.database3.DatabaseHelper;
import app.db2.TableName;
import app.export2.ProjectsNavigationTask;
import io.reactivex.rxjava3.core.Flowable;
import app.rx.Single;
import flowables.MappedFlowable;
import app.rx.single.SingleFromCallable;
import app.settings.TaskRunnable;
import com.talrerel.osmose.core.model.enums.api.ApiMode;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;

import java.util.LinkedHashMap;
import java.util.List;

public final class UserInfosTable extends CacheTable {
    public UserInfosTable(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    public static final int VERSION = 0;

    @Override
    public final Flowable execute(final ApiCall call, final Flowable upstream) {
        return new MappedFlowable(upstream, UserInfoMapper.INSTANCE, 0);
    }

    @Override
    public final Single fetch(
            ApiMode apiMode,
            final boolean overwrite,
            final LinkedHashMap map) {
        // The map and overwrite flag reach the TaskRunnable, but apiMode is not passed on.
        return new SingleFromCallable(
                new TaskRunnable(1, this, map, overwrite), 0);
    }

    @Override
    public final Single fetchAll(ApiMode apiMode, final LinkedHashMap map) {
        // Both the mode and the map are ignored here.
        return new SingleFromCallable(
                new ProjectsNavigationTask(2), 0);
    }

    /**
     * The columns match the keys that UserInfoMapper writes, including the short d_s_coef. A key
     * added there needs a column here or it has no place in the row.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase())
                .execSql(
                        "CREATE TABLE "
                                + getEndpointPath()
                                + " ("
                                + "_id INTEGER PRIMARY KEY,"
                                + "server_id INTEGER,"
                                + "autolog_email TEXT,"
                                + "language TEXT,"
                                + "is_preview_mode BOOLEAN,"
                                + "external_server_url TEXT,"
                                + "external_server_login TEXT,"
                                + "external_server_password TEXT,"
                                + "store_code TEXT,"
                                + "site_code TEXT,"
                                + "d_s_coef BOOLEAN"
                                + " )");
    }

    @Override
    public final String getEndpointPath() {
        return "user_infos";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    /**
     * drop true removes the table if it exists. Otherwise delete2 runs with a null condition and
     * the table stays.
     */
    @Override
    public final void dropTable(final boolean drop) {
        Database database = getDatabase();
        if (drop) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + getEndpointPath());
        } else {
            ((DatabaseHelper) database).delete2(getEndpointPath(), null);
        }
    }

    @Override
    public final String getTableAlias() {
        return "user_infos";
    }

    @Override
    public final int getVersion() {
        return 159;
    }
}
