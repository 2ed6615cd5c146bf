/*
 * Wraps optional text as a log function that appends it as one line.
 */
package app.diagnostics

class TextLogAction(
    private val text: String?,
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        DebugLogs.logText(logs, text)
    }
}
