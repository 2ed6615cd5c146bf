/*
 * Shares the bug report file through BugReportManager each time it is invoked.
 */
package app.launch

import android.app.Activity

class ShareReportAction(
    val activity: Activity
) : Function0<Unit> {
    override fun invoke() = BugReportManager.shareReport(activity)
}
