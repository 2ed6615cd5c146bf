/*
 * Inserts the given entries under the given name into the cache table's database as one table
 * request.
 */
package app.catalog3

import app.cache.CacheTable
import app.database3.DatabaseHelper
import app.db.TableRequest as QueryData

class PushShadeSearchOp(private val session: CacheTable<*>, private val name: String, private val entries: List<Any>) : () -> Unit {
    override fun invoke() {
        val database = session.database()
        // insertAll takes a list, so the request is wrapped alone.
        val list = arrayListOf(QueryData(name, entries))
        (database as DatabaseHelper).insertAll(list)
    }
}
