/*
 * When run as a task, wraps the given rows in one furnitures_search request and inserts it through
 * insertAll; the owner's database must be a DatabaseHelper.
 */
package app.cache

import app.db.TableRequest
import app.database3.DatabaseHelper

class FurnitureSearchInsertTask(
    @JvmField val owner: FurnitureTable,
    @JvmField val data: List<Any>
) : Function0<Unit> {
    override operator fun invoke() {
        val furnituresSearchRequest =
            TableRequest("furnitures_search", data)
        val arrayList = arrayListOf(furnituresSearchRequest)
        (owner.getDatabase() as DatabaseHelper).insertAll(arrayList)
    }
}
