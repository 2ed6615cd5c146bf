package app.db2

import app.loader.CatalogController

/**
 * Builds a new CatalogController bound to the given DataLayer on each call.
 */
object ModelTagDataFactory : (DataLayer) -> CatalogController {
    override fun invoke(data: DataLayer): CatalogController {
        return CatalogController(data)
    }
}
