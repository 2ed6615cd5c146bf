/*
 * Writes the selection's full state between dashed separator lines under a FULL STATE LOAD banner.
 * The project details are logged without the pending prefix.
 */
package app.diagnostics

import app.selection.ConfigurationSelection

class FullStateLogAction(
    private val state: ConfigurationSelection?
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        logs.add("----------------------------------------------------------------------------------------")
        LogFormat.addBanner(logs, "FULL STATE LOAD")
        DebugLogs.logState(logs, state, false)
        logs.add("----------------------------------------------------------------------------------------")
    }
}
