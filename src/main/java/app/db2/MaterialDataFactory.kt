package app.db2

import app.loader.AccessoryLocationLoader

/**
 * Each call builds a fresh AccessoryLocationLoader for the passed DataLayer, keeping none.
 */
object MaterialDataFactory : (DataLayer) -> AccessoryLocationLoader {
    override fun invoke(data: DataLayer): AccessoryLocationLoader {
        return AccessoryLocationLoader(data)
    }
}
