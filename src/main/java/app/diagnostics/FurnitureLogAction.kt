/*
 * Wraps a furniture item as a log function that writes it and its catalog.
 */
package app.diagnostics

import com.talrerel.osmose.core.model.objects.server.Furniture

class FurnitureLogAction(
    private val furniture: Furniture?
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        DebugLogs.logFurniture(logs, furniture)
    }
}
