/*
 * A factory function, not itself a table: each call returns a new PriceConfigurationCache named
 * PRICE_CONFIGURATIONS.
 */
package app.api3

import app.cache.PriceConfigurationCache
import app.db2.TableName

/**
 * Builds the price configurations table on the given cache database.
 */
object PriceConfigurationsTable : (CacheDatabase) -> PriceConfigurationCache {
    override fun invoke(database: CacheDatabase) = PriceConfigurationCache(database, TableName.PRICE_CONFIGURATIONS)
}
