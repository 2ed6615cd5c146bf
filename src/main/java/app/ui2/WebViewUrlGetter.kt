/*
 * Works like the title getter but reads the "WebViewUrl" extra, throwing IllegalArgumentException
 * if it is missing.
 */
package app.ui2

import com.talrerel.osmose.android.activities.WebViewClassicActivity

class WebViewUrlGetter(private val activity: WebViewClassicActivity) : () -> String {

    override fun invoke() = requireNotNull(
        activity.intent.getStringExtra("WebViewUrl")
    ) { "Cannot display a webview activity without an url" }
}
