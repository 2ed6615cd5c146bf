/*
 * Each call builds a fresh ConfigurationLoader for the passed DataLayer, keeping none.
 */
package app.db2

import app.configuration.ConfigurationLoader

object ConfigurationDataFactory : (DataLayer) -> ConfigurationLoader {
    override fun invoke(data: DataLayer): ConfigurationLoader {
        return ConfigurationLoader(data)
    }
}
