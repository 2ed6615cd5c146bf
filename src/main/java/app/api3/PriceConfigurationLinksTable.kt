/*
 * A factory function, not itself a table: each call returns a new PriceConfigurationLinkCache over
 * the database, named PRICE_CONFIGURATION_LINKS.
 */
package app.api3

import app.cache.PriceConfigurationLinkCache
import app.db2.TableName

/**
 * Builds the price configuration links table on the given cache database.
 */
object PriceConfigurationLinksTable : (CacheDatabase) -> PriceConfigurationLinkCache {
    override fun invoke(database: CacheDatabase) = PriceConfigurationLinkCache(database, TableName.PRICE_CONFIGURATION_LINKS)
}
