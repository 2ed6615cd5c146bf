/*
 * Reads WebViewTitle from the fragment arguments. It throws if the arguments are missing or the
 * title is null.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.WebViewSimple

internal class WebViewSimpleTitleProvider(
    private val webView: WebViewSimple
) : () -> String {
    override fun invoke() = requireNotNull(webView.requireArguments().getString("WebViewTitle")) {
        "Cannot display a webview without a title"
    }
}
