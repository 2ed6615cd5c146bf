/*
 * Runs upkeep statements on the cache database through its helper.
 */
package cachedb

import app.database3.DatabaseHelper
import db.transaction.Database

/**
 * Keeps the cache database compact and its query plans current once a download has changed it.
 */
object DatabaseMaintenance {

    /** Rebuilds the indexes when asked, refreshes the statistics and gives back the freed space. */
    fun optimize(database: Database, reindex: Boolean = false) {
        // The cast throws ClassCastException when the database is not a DatabaseHelper.
        val helper = database as DatabaseHelper
        if (reindex) {
            helper.execSql("REINDEX")
        }
        // ANALYZE runs after REINDEX, so the statistics describe the rebuilt indexes; VACUUM runs
        // last and cannot run inside an open transaction.
        helper.execSql("ANALYZE")
        helper.execSql("VACUUM")
    }
}
