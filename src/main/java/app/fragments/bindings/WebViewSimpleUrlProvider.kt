/*
 * Reads WebViewUrl from the fragment arguments. It throws if the arguments are missing or the URL
 * is null.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.WebViewSimple

internal class WebViewSimpleUrlProvider(
    private val webView: WebViewSimple
) : () -> String {
    override fun invoke() = requireNotNull(webView.requireArguments().getString("WebViewUrl")) {
        "Cannot display a webview without an url"
    }
}
