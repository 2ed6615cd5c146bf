/*
 * Each call builds a new DatabaseAccess bound to the passed DataLayer.
 */
package app.db2

import app.configuration.DatabaseAccess

object ConfigurationListFactory : (DataLayer) -> DatabaseAccess {
    override fun invoke(data: DataLayer): DatabaseAccess {
        return DatabaseAccess(data)
    }
}
