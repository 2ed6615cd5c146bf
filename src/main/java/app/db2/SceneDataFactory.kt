package app.db2

import app.loader.CollectionData

/**
 * Each call builds a new CollectionData bound to the passed DataLayer.
 */
object SceneDataFactory : (DataLayer) -> CollectionData {
    override fun invoke(data: DataLayer): CollectionData {
        return CollectionData(data)
    }
}
