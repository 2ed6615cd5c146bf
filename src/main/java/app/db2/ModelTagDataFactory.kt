package app.db2

import app.loader.ProductSheetFieldLoader

/**
 * Builds a new ProductSheetFieldLoader bound to the given DataLayer on each call.
 */
object ModelTagDataFactory : (DataLayer) -> ProductSheetFieldLoader {
    override fun invoke(data: DataLayer): ProductSheetFieldLoader {
        return ProductSheetFieldLoader(data)
    }
}
