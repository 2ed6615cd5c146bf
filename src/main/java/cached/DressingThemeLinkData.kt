/*
 * Exposes the data layer held by the DataAccess base class under the name source.
 */
package cached

import app.db2.DataAccess
import app.db2.DataLayer

/**
 * The links between dressing themes and shades; they are read from the theme links table of the
 * cache database, through the data layer.
 */
class DressingThemeLinkData(instance: DataLayer) : DataAccess(instance) {

    /**
     * Returns the base class's instance on each read; it is not a second stored copy.
     */
    val source: DataLayer
        get() = instance
}
