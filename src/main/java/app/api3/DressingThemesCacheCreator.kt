/*
 * Builds a ThemesCache over the given cache database for the dressing themes table name; INSTANCE
 * holds one shared creator object.
 */
package app.api3

import app.cache.ThemesCache
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class DressingThemesCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return ThemesCache(cacheDatabase, TableName.DRESSING_THEMES)
    }

    companion object {
        @JvmField
        val INSTANCE = DressingThemesCacheCreator()
    }
}
