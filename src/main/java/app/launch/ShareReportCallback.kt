/*
 * Invoking it opens the share chooser for the bug report file.
 */
package app.launch

import android.app.Activity

class ShareReportCallback(
    val activity: Activity
) : Function0<Unit> {
    override fun invoke() = BugReportManager.shareReport(activity)
}
