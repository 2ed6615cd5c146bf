/*
 * Wraps a catalog as a log function that appends its catalog section.
 */
package app.diagnostics

import com.talrerel.osmose.core.model.objects.server.Catalog

class CatalogLogAction(
    private val catalog: Catalog?
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        DebugLogs.logCatalog(logs, catalog)
    }
}
