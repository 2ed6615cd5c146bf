/*
 * A function object returning the "WebViewTitle" extra of the activity's launching intent, which
 * throws IllegalArgumentException if the extra is absent.
 */
package app.ui2

import com.talrerel.osmose.android.activities.WebViewClassicActivity

class WebViewTitleGetter(private val activity: WebViewClassicActivity) : () -> String {

    override fun invoke() = requireNotNull(
        activity.intent.getStringExtra(
            "WebViewTitle"
        )
    ) { "Cannot display a webview activity without a title" }
}
