/*
 * Each call builds a new CatalogCache bound to the passed DataLayer.
 */
package app.db2

import app.loader.CatalogCache

object CatalogDataFactory2 : (DataLayer) -> CatalogCache {
    override fun invoke(data: DataLayer): CatalogCache {
        return CatalogCache(data)
    }
}
