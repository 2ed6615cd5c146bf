/*
 * Each call builds a new AccessoryLoader bound to the passed DataLayer.
 */
package app.db2

import app.loader.AccessoryLoader

object AccessoryDataFactory2 : (DataLayer) -> AccessoryLoader {
    override fun invoke(data: DataLayer): AccessoryLoader {
        return AccessoryLoader(data)
    }
}
