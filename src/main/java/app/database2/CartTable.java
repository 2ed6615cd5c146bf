/*
 * Owns the cart table, whose rows link a furniture configuration and a project with a quantity,
 * and builds deferred work over it. toProjectRecapView turns one cart row into a ProjectRecapView,
 * sharing projects across rows through a map the caller holds. toCartItems wraps work on a list of
 * ids in a Completable on the IO scheduler, and getCartItemIds collects every id and feeds them to
 * toCartItems.
 */
package app.database2;

import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.db2.RowCursor;
import app.settings.MultiTaskRunnable2;

import checks.Checks;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;

import db.transaction.Database;

import schedulers.ItemExtractor;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class CartTable
extends TableMigration {
    public CartTable(StorageManager storageManager) {
        super(storageManager);
        Checks.checkNotNullParameter(storageManager, "storageManager");
    }

    // Projects already loaded are kept in the map and reused
    public static ProjectRecapView toProjectRecapView(CursorResultSet cursorResultSet, LinkedHashMap projects) {
        long projectId = cursorResultSet.getLong(4);
        Project project;
        if (projects.containsKey(projectId)) {
            Object cached = projects.get(projectId);
            Checks.checkNotNull(cached);
            project = (Project)cached;
        } else {
            DataLayer.Companion.getClass();
            project = DataAccess.getProjectData().findProject(cursorResultSet.getLong(4));
            if (project != null) {
                projects.put(projectId, project);
            }
        }
        if (project != null) {
            Configuration configuration = project.getConfigurationByDBId(cursorResultSet.getLong(2));
            if (configuration != null) {
                ProjectRecapView projectRecapView = ProjectRecapView.Companion.classicUsage(configuration, project);
                projectRecapView.setId(cursorResultSet.getLong(0));
                projectRecapView.setQuantity(cursorResultSet.getInt(3));
                return projectRecapView;
            }
        }
        return null;
    }

    public final Completable toCartItems(List cartItemIds) {
        Checks.checkNotNullParameter(cartItemIds, "cartItemIds");
        // The task (kind 10) deletes the rows of those ids; it runs on the IO scheduler.
        MultiTaskRunnable2 task = new MultiTaskRunnable2(this, cartItemIds, 10);
        // Nothing runs until the Completable is subscribed, and each subscription runs the task
        // again.
        return Completable.fromAction(task).subscribeOn(ItemExtractor.ioScheduler);
    }

    @Override
    public final void createTable() {
        // The cascading foreign keys remove a cart row when its configuration or project row is
        // deleted, provided SQLite foreign key enforcement is on.
        this.getDatabase().execSql("CREATE TABLE cart (_id INTEGER PRIMARY KEY,similarity_hashcode INTEGER,configuration_id INTEGER,quantity INTEGER,linked_project INTEGER, FOREIGN KEY (configuration_id) REFERENCES furniture_configuration (_id) ON DELETE CASCADE, FOREIGN KEY (linked_project) REFERENCES project (_id) ON DELETE CASCADE )");
        this.getDatabase().execSql("CREATE INDEX cart_configuration_id_idx ON cart(configuration_id ASC)");
        this.getDatabase().execSql("CREATE INDEX cart_similarity_hashcode_idx ON cart(similarity_hashcode ASC)");
    }

    @Override
    public final void dropTable() {
        String sql = "DROP TABLE IF EXISTS ";
        Database database = this.getDatabase();
        sql = sql.concat("cart");
        ((DatabaseHelper)database).execSql(sql);
    }

    /**
     * Reads every cart id into memory first, then builds the deletion of their rows.
     */
    public final Completable getCartItemIds() {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        Database database = this.getDatabase();
        QueryBuilder.Companion.getClass();
        QueryBuilder query = SqlUtils.queryBuilder(30);
        query.selectColumns("cart", true, "_id");
        query.fromTables("cart");
        String sql = query.toString();
        ColumnType[] columnTypeArray = new ColumnType[]{ColumnType.LONG};
        // This query runs at once on the calling thread; only the work built by toCartItems is
        // deferred.
        RowCursor cursor = ((DatabaseHelper)database).query(sql, columnTypeArray);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                arrayList.add(id);
            }
        } catch (Throwable throwable) {
            // Closes the cursor with the error attached before rethrowing; the success path closes
            // it after the loop.
            try {
                throw throwable;
            } finally {
                Checks.closeFinally(cursor, throwable);
            }
        }
        Checks.closeFinally(cursor, null);
        return this.toCartItems(arrayList);
    }
}
