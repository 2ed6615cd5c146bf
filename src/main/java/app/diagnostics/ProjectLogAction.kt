/*
 * Wraps a project as a log function that writes its details without pending prefixes.
 */
package app.diagnostics

import com.talrerel.osmose.core.model.objects.runtime.Project

class ProjectLogAction(
    private val project: Project?,
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        DebugLogs.logProjectDetails(logs, project)
    }
}
