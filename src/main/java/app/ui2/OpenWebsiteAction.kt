/*
 * Opens the configured web link, either in the internal web view or through the external WebLinks
 * helper, chosen by a boolean resource. Before that, a second resource flag may write null for the
 * store feedback decline count preference.
 */
package app.ui2

import androidx.appcompat.app.AppCompatActivity
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import app.web.WebLinks as ExternalBrowser
import app.configuration.PreferenceKey
import app.db2.DataAccess

/** Action encapsulating starting the app internal web view or website */
internal class OpenWebsiteAction(
    private val activity: BaseActivity
) : () -> Unit {

    override fun invoke() {
        val context: AppCompatActivity = activity

        // The preference write happens before either open path, so it takes effect whichever way
        // the link is shown.
        if (context.resources.getBoolean(R.bool.store_feedback_decline_count_in_drawer_website)) {
            DataAccess.getPreferencesData().putInt(PreferenceKey.STORE_FEEDBACK_DECLINE_COUNT, null)
        }

        // When the web view flag is true, the link opens in the internal web view titled
        // website_in_menu, with isForm left at its false default. Otherwise the same web_link
        // string goes to the external WebLinks helper.
        if (context.resources.getBoolean(R.bool.enable_drawer_website_webview)) {
            val title = app.merged.TextHelpers.stringOf(context, R.string.website_in_menu)
            val url = app.merged.TextHelpers.stringOf(context, R.string.web_link)
            WebViewLauncher.startWebView(activity, url, title)
        } else {
            ExternalBrowser.open(context, app.merged.TextHelpers.stringOf(context, R.string.web_link))
        }
    }
}
