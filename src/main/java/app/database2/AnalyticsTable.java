/*
 * Creates and drops the analytics table, which records timed actions with ids and reference
 * strings. Every column but _id is NOT NULL, so inserts must supply all of them.
 */
package app.database2;

import app.database3.DatabaseHelper;

import app.structure.SchemaTable;

import checks.Checks;

import db.transaction.Database;

public final class AnalyticsTable
extends TableMigration
implements SchemaTable {
    public AnalyticsTable(StorageManager storageManager) {
        super(storageManager);
        Checks.checkNotNullParameter(storageManager, "storageManager");
    }

    @Override
    public final void createTable() {
        this.getDatabase().execSql("CREATE TABLE analytics (_id INTEGER PRIMARY KEY,timestamp DATETIME NOT NULL,action TEXT NOT NULL,c_id INTEGER NOT NULL,f_id INTEGER NOT NULL,f_ref TEXT NOT NULL,f_c_ref TEXT NOT NULL )");
    }

    @Override
    public final void dropTable() {
        // IF EXISTS lets dropTable run on a database where the table was never created.
        String sql = "DROP TABLE IF EXISTS ";
        Database database = this.getDatabase();
        sql = sql.concat("analytics");
        ((DatabaseHelper)database).execSql(sql);
    }
}
