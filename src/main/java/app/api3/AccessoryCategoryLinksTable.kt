/*
 * Builds a new IndexedTableSchema with argument 11 on every call; this object keeps no instance.
 */
package app.api3

import app.cache.IndexedTableSchema

/**
 * Builds the accessory category links table (acc_cat_l) on the given cache database.
 */
object AccessoryCategoryLinksTable : (CacheDatabase) -> IndexedTableSchema {
    override fun invoke(database: CacheDatabase) = IndexedTableSchema(database, 11)
}
