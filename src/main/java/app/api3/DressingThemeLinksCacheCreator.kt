/*
 * Builds a ThemeLinksTable over the given cache database for the dressing theme links table name;
 * INSTANCE holds one shared creator.
 */
package app.api3

import app.cache.ThemeLinksTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class DressingThemeLinksCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return ThemeLinksTable(cacheDatabase, TableName.DRESSING_THEME_LINKS)
    }

    companion object {
        @JvmField
        val INSTANCE = DressingThemeLinksCacheCreator()
    }
}
