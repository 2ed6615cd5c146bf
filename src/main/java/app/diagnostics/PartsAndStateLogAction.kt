/*
 * Writes the parts being loaded, each marked pending, and then the targeted selection state
 * without that mark, all between dashed separator lines. The PARTS LOADING banner and its parts
 * always come before the TARGETED STATE banner and its state.
 */
package app.diagnostics

import app.selection.ConfigurationSelection
import com.talrerel.osmose.core.model.objects.server.BasePart

class PartsAndStateLogAction(
    private val state: ConfigurationSelection?,
    private val parts: List<BasePart<*, *>>?,
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        logs.add("----------------------------------------------------------------------------------------")
        LogFormat.addBanner(logs, "PARTS LOADING")
        DebugLogs.logParts(logs, parts, true)
        LogFormat.addBanner(logs, "TARGETED STATE")
        DebugLogs.logState(logs, state, false)
        logs.add("----------------------------------------------------------------------------------------")
    }
}
