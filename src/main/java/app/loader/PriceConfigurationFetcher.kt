/*
 * Loads one price configuration by id from the price configuration cache database each time the
 * object is called as a function. The first matching row is read through
 * PriceConfigurationLoader.readPriceConfiguration.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.PriceConfigurationCache
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.QueryBuilder as SelectQuery
import app.db.SortOrder
import com.talrerel.osmose.core.model.objects.server.PriceConfiguration

class PriceConfigurationFetcher(val mData: PriceConfigurationLoader, val mConfigurationId: Long) : () -> PriceConfiguration {

    override fun invoke(): PriceConfiguration {
        val database = (PriceConfigurationLoader.getDatabase(mData).cacheDatabase
                .getCache(ApiEndpointType.PRICE_CONFIGURATION) as PriceConfigurationCache).database as DatabaseHelper
        // The id filter makes the ordering matter only if ids repeat; the first row is taken.
        val query: SelectQuery = SelectQuery.queryBuilder(40)

        query.selectColumns("price_configuration", false)
        query.fromTables("price_configuration")
        query.whereEqualLong(mConfigurationId, "price_configuration", "_id")
        query.orderBy("price_configuration", "_id", SortOrder.ASC)

        val configuration = database.query(query.toString(), *arrayOf(ColumnType.LONG, ColumnType.STRING, ColumnType.STRING)).use {
             if (it.moveToNext()) PriceConfigurationLoader.readPriceConfiguration(mData, it) else null
        }
        // A missing id is reported as a NullPointerException naming the id, so callers never
        // receive null.
        if (configuration == null) throw NullPointerException("Cannot find price configuration for id " + mConfigurationId)
        return configuration
    }
}
