/*
 * Reads the drawer feedback URL, replaces its placeholders through FormUrlPlaceholders, and opens
 * it in the internal web view with the feedback title. It passes isForm as true, so the web view
 * activity sees the IsForm extra set.
 */
package app.ui2

import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import app.launch.FormUrlPlaceholders

/** Action opening the app internal web view to send feedback */
internal class OpenFeedbackAction(
    private val activity: BaseActivity
) : () -> Unit {

    override fun invoke() {
        val title = app.merged.TextHelpers.stringOf(activity, R.string.your_feedback, *emptyArray<Any>())
        val url = FormUrlPlaceholders.replacePlaceholders(
            app.merged.TextHelpers.stringOf(activity, R.string.drawer_your_feedback_url)
        )
        WebViewLauncher.startWebView(activity, url, title, true)
    }
}
