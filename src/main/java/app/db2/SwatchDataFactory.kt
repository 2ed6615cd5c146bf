package app.db2

import app.loader.PriceConfigurationLoader

/**
 * Each call builds a fresh PriceConfigurationLoader for the passed DataLayer, keeping none.
 */
object SwatchDataFactory : (DataLayer) -> PriceConfigurationLoader {
    override fun invoke(data: DataLayer): PriceConfigurationLoader {
        return PriceConfigurationLoader(data)
    }
}
