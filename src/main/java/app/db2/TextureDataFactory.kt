package app.db2

import app.loader.SearchBinding

/**
 * Each call builds a new SearchBinding bound to the passed DataLayer.
 */
object TextureDataFactory : (DataLayer) -> SearchBinding {
    override fun invoke(data: DataLayer): SearchBinding {
        return SearchBinding(data)
    }
}
