package app.db2

import loaders.ZoneLoader

/**
 * Builds a new ZoneLoader bound to the given DataLayer on each call.
 */
object ImageDataFactory : (DataLayer) -> ZoneLoader {
    override fun invoke(data: DataLayer): ZoneLoader {
        return ZoneLoader(data)
    }
}
