package app.diagnostics

/**
 * Wraps another log action so its lines follow a crash banner in the same list.
 */
class CrashLogsAction(
    private val next: (MutableList<String>) -> Unit,
) : (MutableList<String>) -> Unit {
    override fun invoke(logs: MutableList<String>) {
        LogFormat.addBanner(
            lines = logs,
            title = "EXTRA LOGS FOR CRASH",
        )
        next(logs)
    }
}
