/*
 * Each call builds a new CategoryData bound to the passed DataLayer.
 */
package app.db2

import app.loader.CategoryData

object CategoryDataFactory : (DataLayer) -> CategoryData {
    override fun invoke(data: DataLayer): CategoryData {
        return CategoryData(data)
    }
}
