/*
 * Wraps a category as a log function that appends its name and id.
 */
package app.diagnostics

import com.talrerel.osmose.core.model.objects.server.Category

class CategoryLogAction(
    private val category: Category?
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        DebugLogs.logCategory(logs, category)
    }
}
