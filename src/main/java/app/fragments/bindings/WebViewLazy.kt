/*
 * Looks up the web view in the owner's views on each call; the cast throws if that view is not a
 * TalrerelWebView.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R.id as IdResources
import com.talrerel.osmose.android.util.views.TalrerelWebView

internal class WebViewLazy(
    private val owner: WebViewSimpleHolder,
) : () -> TalrerelWebView {
    override fun invoke(): TalrerelWebView = owner.findView(
        IdResources.webview,
    ) as TalrerelWebView
}
