/*
 * Base for the table classes, which define createTable and dropTable and reach storage through a
 * shared StorageManager. getDatabase, and database(), which returns the same, read the manager's
 * database on each call and throw while it is null. post hands work to the manager's executor.
 */
package app.database2;

import checks.Checks;

import app.database3.DatabaseHelper;
import db.transaction.Database;

import kotlin.jvm.functions.Function0;

public abstract class TableMigration {
    public final StorageManager storageManager;

    public TableMigration(StorageManager storageManager) {
        Checks.checkNotNullParameter(storageManager, "storageManager");
        this.storageManager = storageManager;
    }

    public final DatabaseHelper database() {
        return getDatabase();
    }

    public final DatabaseHelper getDatabase() {
        Database database = this.storageManager.database;
        Checks.checkNotNull(database);
        return (DatabaseHelper) database;
    }

    public final void post(Function0 task) {
        this.storageManager.execute(task);
    }

    public abstract void createTable();

    public abstract void dropTable();
}
