/*
 * Each call builds a new VideoMapper bound to the passed DataLayer.
 */
package app.db2

import app.loader.VideoMapper

object CatalogDataFactory : (DataLayer) -> VideoMapper {
    override fun invoke(data: DataLayer): VideoMapper {
        return VideoMapper(data)
    }
}
