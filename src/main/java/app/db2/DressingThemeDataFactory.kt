/*
 * Each call builds a new ThemeData bound to the passed DataLayer.
 */
package app.db2

import app.loader.ThemeData

object DressingThemeDataFactory : (DataLayer) -> ThemeData {
    override fun invoke(data: DataLayer): ThemeData {
        return ThemeData(data)
    }
}
