package app.db2

import app.loader.ConfigurationBinding

/**
 * Each call builds a fresh ConfigurationBinding for the passed DataLayer, keeping none.
 */
object ProductDataFactory : (DataLayer) -> ConfigurationBinding {
    override fun invoke(data: DataLayer): ConfigurationBinding {
        return ConfigurationBinding(data)
    }
}
