package app.db2

import model.types.ProductTypeLoader

/**
 * Each call builds a new ProductTypeLoader bound to the passed DataLayer.
 */
object MaterialTagDataFactory : (DataLayer) -> ProductTypeLoader {
    override fun invoke(data: DataLayer): ProductTypeLoader {
        return ProductTypeLoader(data)
    }
}
