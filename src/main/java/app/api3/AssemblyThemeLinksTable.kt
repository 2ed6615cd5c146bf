/*
 * Returns a new app.cache.AssemblyThemeLinksTable for TableName.ASSEMBLY_THEME_LINKS on each call;
 * the package prefix keeps that class apart from this object.
 */
package app.api3

import app.db2.TableName

/**
 * Builds the assembly theme links table on the given cache database.
 */
object AssemblyThemeLinksTable : (CacheDatabase) -> app.cache.AssemblyThemeLinksTable {
    override fun invoke(database: CacheDatabase) = app.cache.AssemblyThemeLinksTable(database, TableName.ASSEMBLY_THEME_LINKS)
}
