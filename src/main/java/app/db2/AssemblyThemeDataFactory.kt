/*
 * Each call builds a fresh AssemblyThemeLoader for the passed DataLayer, keeping none.
 */
package app.db2

import app.loader.AssemblyThemeLoader

object AssemblyThemeDataFactory : (DataLayer) -> AssemblyThemeLoader {
    override fun invoke(data: DataLayer): AssemblyThemeLoader {
        return AssemblyThemeLoader(data)
    }
}
