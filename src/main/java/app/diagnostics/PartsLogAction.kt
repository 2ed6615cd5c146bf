/*
 * Wraps a list of parts as a log function that writes them without the pending prefix.
 */
package app.diagnostics

import com.talrerel.osmose.core.model.objects.server.BasePart

class PartsLogAction(
    private val parts: List<BasePart<*, *>>?,
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        DebugLogs.logParts(logs, parts)
    }
}
