package app.ui2

import android.app.Activity
import android.content.Intent
import com.talrerel.osmose.android.activities.WebViewClassicActivity

/**
 * Starts WebViewClassicActivity; the extra keys here must match the ones its readers use.
 */
internal object WebViewLauncher {

    /**
     * Start the internal web view with the given URL.
     *
     * @param parent caller from which to start the web view.
     * @param url to display in the web view.
     * @param title to display in the toolbar.
     * @param isForm whether the url is used to load a form.
     */
    fun startWebView(parent: Activity, url: String, title: String, isForm: Boolean = false) {
        val webViewIntent = Intent(parent, WebViewClassicActivity::class.java)
        webViewIntent.putExtra("WebViewTitle", title)
        webViewIntent.putExtra("WebViewUrl", url)
        // IsForm is always written, so readers get an explicit value and not just the default.
        webViewIntent.putExtra("IsForm", isForm)
        parent.startActivity(webViewIntent)
    }
}
