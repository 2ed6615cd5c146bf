/*
 * A stateless function object, usable wherever a (DataLayer) -> AccessoryCategoryCache factory is
 * expected.
 */
package app.db2

import app.category.AccessoryCategoryCache

/**
 * Builds a new AccessoryCategoryCache bound to the given DataLayer on each call.
 */
object AccessoryCategoryDataFactory : (DataLayer) -> AccessoryCategoryCache {
    override fun invoke(data: DataLayer): AccessoryCategoryCache {
        return AccessoryCategoryCache(data)
    }
}
