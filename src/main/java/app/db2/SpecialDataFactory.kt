package app.db2

import app.loader.CatalogMapper

/**
 * Each call builds a new CatalogMapper bound to the passed DataLayer.
 */
object SpecialDataFactory : (DataLayer) -> CatalogMapper {
    override fun invoke(data: DataLayer): CatalogMapper {
        return CatalogMapper(data)
    }
}
