package app.db2

import app.loader.ShadesColorer

/**
 * Builds a new ShadesColorer bound to the given DataLayer on each call.
 */
object ImageDataFactory : (DataLayer) -> ShadesColorer {
    override fun invoke(data: DataLayer): ShadesColorer {
        return ShadesColorer(data)
    }
}
