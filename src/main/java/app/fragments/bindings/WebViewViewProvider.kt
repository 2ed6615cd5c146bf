/*
 * Looks up the webview view in the WebViewCartHolder on every call; the return type is non-null.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelWebView

class WebViewViewProvider(
    private val holder: WebViewCartHolder
) : () -> TalrerelWebView {
    override fun invoke() = holder.findViewById<TalrerelWebView>(R.id.webview)
}
