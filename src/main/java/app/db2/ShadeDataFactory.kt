package app.db2

import app.loader.ShadeData

/**
 * Each call builds a new ShadeData bound to the passed DataLayer.
 */
object ShadeDataFactory : (DataLayer) -> ShadeData {
    override fun invoke(data: DataLayer): ShadeData {
        return ShadeData(data)
    }
}
