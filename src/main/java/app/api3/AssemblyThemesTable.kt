/*
 * Each call returns a new AssemblyThemeCache on the database, named by TableName.ASSEMBLY_THEMES;
 * the object itself keeps no state.
 */
package app.api3

import app.cache.AssemblyThemeCache
import app.db2.TableName

/**
 * Builds the assembly themes table on the given cache database.
 */
object AssemblyThemesTable : (CacheDatabase) -> AssemblyThemeCache {
    override fun invoke(database: CacheDatabase) = AssemblyThemeCache(database, TableName.ASSEMBLY_THEMES)
}
