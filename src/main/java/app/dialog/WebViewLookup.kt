/*
 * Finds the webview view through the holder and casts it to TalrerelWebView; any other type fails
 * the cast.
 */
package app.dialog

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelWebView

class WebViewLookup(private val host: DialogButtonsHolder) : () -> TalrerelWebView {
    override fun invoke(): TalrerelWebView = host.findView(R.id.webview) as TalrerelWebView
}
