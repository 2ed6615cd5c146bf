/*
 * Replaces the collection held by each object in a batch with the full row read from the
 * collections table, using a single query. attachCollections groups the objects by collection id,
 * runs one IN query on the collections cache database and passes each row to readCollection. The
 * result is then set on every object in that group. Objects whose collection id returns no row end
 * up with a null collection.
 */
package app.loader

import app.api3.ApiEndpointType
import app.db.ColumnType
import app.db.QueryBuilder
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor as TypedCursor
import db.transaction.Database as TypedDatabase
import app.cache.CollectionTable as CollectionCache
import com.talrerel.osmose.core.model.interfaces.Collectionable
import com.talrerel.osmose.core.model.objects.server.FCollection

class CollectionData (instance: DataLayer) : InstanceHolder(instance) {

    companion object {
        fun readCollection (
            row: TypedCursor,
            tmp: FCollection.CollectionTempData
        ): FCollection {
            // Column 0 must not be null, or the !! throws NullPointerException; the fixed values
            // below overwrite whatever a previous row left in the shared tmp.
            tmp.id = row.getLongOrNull(0)!!
            tmp.reference = row.getStringOrEmpty(1)
            tmp.name = row.getStringOrEmpty(2)
            tmp.observation = null
            tmp.technicalInformation = row.getStringOrNull(3)
            tmp.technicalDescription = null
            tmp.style = null
            tmp.providerId = null
            tmp.providerName = null
            tmp.designerName = null
            tmp.congres = null
            tmp.isActive = true
            tmp.isWebSendingEnabled = true
            tmp.salesCoefficient = row.getDecimalOrNull(4)
            return FCollection(tmp)
        }
    }

    /**
     * Objects whose collection is null are skipped and keep that null.
     */
    fun attachCollections (collectionables: Collection<Collectionable>) {
        val collectionMap = LinkedHashMap<Long?, MutableList<Collectionable>>()
        for (obj in collectionables) {
            val collection = obj.collection() ?: continue
            // Example: objects a, b and c pointing to collections 5, 5 and 9 give the map {5: [a,
            // b], 9: [c]}.
            collectionMap.getOrPut(collection.id()) { ArrayList() }.add(obj)
        }

        val cache = instance.source.cacheDatabase.getCache(ApiEndpointType.COLLECTIONS) as CollectionCache
        val database = cache.getDatabase()
        val query = QueryBuilder.create(60)
        query.selectColumns("collections", false, "_id", "reference", "name", "technical_information", "sales_coef")
        query.fromTables("collections")
        // The map keys supply the IN list, so each id appears once however many objects share it.
        query.whereIn("collections", "_id", collectionMap.keys)
        (database as TypedDatabase).query(
            query.toString(),
            *arrayOf(ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.BIG_DECIMAL)
        ).use { cursor ->
            val tmp = FCollection.CollectionTempData()
            while (cursor.moveToNext()) {
                // A new FCollection is built per row, and every object in that id's group receives
                // the same instance.
                val collection = readCollection(cursor, tmp)
                collectionMap[collection.id()]?.forEach {
                    it.setCollection(collection)
                }
                // Removing matched ids leaves only ids that had no row, which the loop after the
                // cursor handles.
                collectionMap.remove(collection.id())
            }
            // Continuing the example, if only id 5 comes back, c's collection is set to null.
            collectionMap.values.flatten().forEach {
                it.setCollection(null)
            }
        }
    }

}
