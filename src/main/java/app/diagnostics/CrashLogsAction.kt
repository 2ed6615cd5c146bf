/*
 * Wraps another log function so the crash banner is written before that function's own lines.
 */
package app.diagnostics

class CrashLogsAction(
    private val next: (MutableList<String>) -> Unit,
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        LogFormat.addBanner(
            logs,
            "EXTRA LOGS FOR CRASH",
        )
        next(logs)
    }
}
