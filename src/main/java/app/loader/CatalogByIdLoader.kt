/*
 * Loads one catalog by id when invoked: reads the first row of the cache's id query into a
 * Catalog, throws CacheException when no row matches, and closes the cursor.
 */
package app.loader

import app.errors.CacheException
import com.talrerel.osmose.core.model.objects.server.Catalog

class CatalogByIdLoader(private val owner: CatalogCache, private val catalogId: Long) : () -> Catalog {
    override fun invoke(): Catalog = owner.catalogCache.buildQuery(catalogId, null)
        .use {
            if (it.moveToNext()) {
                owner.readCatalog(it, Catalog.CatalogTempData())
            } else {
                throw CacheException("Cannot find catalog for id $catalogId")
            }
        }
}
