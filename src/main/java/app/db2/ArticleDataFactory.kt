/*
 * Each call builds a fresh ShadeCategoryCache bound to the passed DataLayer.
 */
package app.db2

import app.category.ShadeCategoryCache

object ArticleDataFactory : (DataLayer) -> ShadeCategoryCache {
    override fun invoke(data: DataLayer): ShadeCategoryCache {
        return ShadeCategoryCache(data)
    }
}
