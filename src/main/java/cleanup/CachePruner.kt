/*
 * Deletes cache rows that nothing references by merging several subqueries into one delete
 * condition.
 */
package cleanup

import app.database3.DatabaseHelper
import app.db.QueryBuilder
import db.transaction.Database

/**
 * Removes the cached rows that nothing references any more, after a download.
 */
object CachePruner {

    /**
     * Deletes the rows of the table whose _id any of the orphan queries selects (each query
     * selects the rows that lost their owner in one owner table).
     */
    fun deleteOrphans(database: Database, table: String, vararg orphanQueries: QueryBuilder) {
        // With no queries there is nothing to delete, and returning early keeps the delete from
        // running with an empty condition.
        if (orphanQueries.isEmpty()) {
            return
        }
        // Each query is inserted as its toString text, so two queries give "_id IN (q1) OR _id IN
        // (q2)".
        val where = orphanQueries.joinToString(" OR ") { "_id IN ($it)" }
        (database as DatabaseHelper).delete(table, where)
    }
}
