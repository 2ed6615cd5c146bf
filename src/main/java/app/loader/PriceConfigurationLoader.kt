/*
 * Attaches price configurations to PriceConfigurable objects. One query over the link table maps
 * each configurable id to its linked configuration ids in link _id order. Each configuration id is
 * then resolved through a 100-entry LRU cache, and a missing entry is read from the
 * price-configurations cache database. Each configurable's list is cleared and refilled, with an
 * optional notification per added item. The companion object gives outside code access to the data
 * source and the row reader, and onRelease empties the cache.
 */
package app.loader

import app.api3.ApiEndpointType as CacheTable
import app.db.ColumnType
import app.db.SortOrder
import app.db.SqlUtils
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.db2.TableName
import app.http.LruCache
import app.loader.SearchBinding as PriceConfigurationLinkData
import app.cache.PriceConfigurationLinkCache
import com.talrerel.osmose.core.model.enums.prices.Application
import com.talrerel.osmose.core.model.enums.prices.Variable
import com.talrerel.osmose.core.model.interfaces.PriceConfigurable
import com.talrerel.osmose.core.model.objects.server.PriceConfiguration
import java.util.concurrent.ExecutionException

class PriceConfigurationLoader(
    instance: DataLayer
) : InstanceHolder(instance) {
    private val cache = LruCache<Long, PriceConfiguration>(100)

    private val dataSource
        get() = instance.source

    override fun onRelease() {
        cache.clear()
    }

    /**
     * Loads the price configurations linked to [priceConfigurables] and adds them to their
     * [PriceConfigurable.priceConfigurations] lists.
     */
    fun linkPriceConfigurations(
        priceConfigurables: Collection<PriceConfigurable>,
        notifyAdded: Boolean
    ) {
        // Used only to reach its instance's cache database for the link query.
        val priceConfigurationLinkData =
            instance.getData(TableName.PRICE_CONFIGURATION_LINKS) as PriceConfigurationLinkData
        val infos = priceConfigurables.map(PriceConfigurable::priceConfigurableInfo)
        // Seeded with an empty list per id, so a configurable with no links still gets its list
        // cleared and left empty, and the !! lookups below find an entry. Duplicate ids share one
        // entry.
        val idToLinks = LinkedHashMap<Long, MutableList<Long>>()
        for (info in infos) {
            idToLinks[info.id()] = ArrayList()
        }

        val linkCache = priceConfigurationLinkData.instance.source.cacheDatabase
            .getCache(CacheTable.PRICE_CONFIGURATION_LINK) as PriceConfigurationLinkCache
        val ids = ArrayList<Long>()
        // Type of the first configurable that has one
        var type: String? = null
        // The query filters on one type: the first non-null server value found. Configurables of a
        // different type get no rows back and end up with empty lists.
        for (info in infos) {
            if (type == null) {
                type = info.type().serverValue()
            }
            ids.add(info.id())
        }
        val database = linkCache.database
        val statement = database.query(
            SqlUtils.queryBuilder(40).apply {
                selectColumns(
                    "price_configuration_links", false,
                    "price_configurable_id",
                    "price_configuration_id"
                )
                fromTables("price_configuration_links")
                whereEqualEscaped(
                    "price_configuration_links",
                    "price_configurable_type",
                    type
                )
                whereIn(
                    "price_configuration_links",
                    "price_configurable_id",
                    ids
                )
                // Ascending link _id order fixes the order of each configurable's list, because
                // rows are appended as read.
                orderBy(
                    "price_configuration_links",
                    "_id",
                    SortOrder.ASC
                )
            }.toString(),
            ColumnType.LONG,
            ColumnType.LONG
        )
        statement.use { resultSet ->
            while (resultSet.moveToNext()) {
                val configurableId = resultSet.getLong(0)
                val priceConfigurationId = resultSet.getLong(1)
                // The whereIn on the seeded ids guarantees that the id is a key of the map, so the
                // !! holds.
                idToLinks[configurableId]!!.add(priceConfigurationId)
            }
        }

        for (configurable in priceConfigurables) {
            // Clearing first makes repeated calls replace the list instead of appending
            // duplicates.
            configurable.priceConfigurations().clear()
            for (priceConfigurationId in idToLinks[configurable.priceConfigurableInfo().id()]!!) {
                configurable.priceConfigurations().add(
                    try {
                        // On a cache miss the row is read from the price-configurations cache;
                        // check throws IllegalStateException when no row exists. An
                        // ExecutionException from the lookup is rethrown as
                        // IllegalArgumentException naming the id.
                        cache.getOrPut(priceConfigurationId) {
                            dataSource.cacheDatabase.priceConfigurationsCache()
                                .priceConfiguration(priceConfigurationId).use { cursor ->
                                    check(cursor.moveToNext())
                                    readPriceConfiguration(cursor)
                                }
                        }
                    } catch (exception: ExecutionException) {
                        throw IllegalArgumentException(
                            "Cannot retrieve price configuration for id $priceConfigurationId",
                            exception
                        )
                    }
                )

                if (!notifyAdded) continue

                // The notification is sent once per added configuration and passes the
                // configurable itself; for example, three links give three notifyItemAdded calls
                // with the same configurable.
                configurable.configuration()
                    .prices()
                    .configurables()
                    .notifyItemAdded(configurable)
            }
        }
    }

    /**
     * Expects the id at column 0 and the variable and application strings at 1 and 2; each string
     * is converted by its enum's fromValue.
     */
    private fun readPriceConfiguration(cursor: RowCursor): PriceConfiguration {
        return PriceConfiguration(
            cursor.getLong(0),
            Variable.fromValue(cursor.getString(1)),
            Application.fromValue(cursor.getString(2))
        )
    }

    /** Accessors for the price configuration fetcher, as FurnitureData.getDataLayer. */
    companion object {
        /**
         * Lets code outside the class reach the private dataSource, in the same way as
         * FurnitureData.getDataLayer.
         */
        fun getDatabase(loader: PriceConfigurationLoader) = loader.dataSource

        fun readPriceConfiguration(loader: PriceConfigurationLoader, cursor: RowCursor) =
            loader.readPriceConfiguration(cursor)
    }
}
