/*
 * Prepares the cart web view from the holder, using the cart's title as the URL to load. When
 * there is no title, it reports an error on the host activity instead.
 */
package app.fragments.bindings

import app.diagnostics.DebugLogs
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.WebViewCart
import com.talrerel.osmose.android.duvivier.R

internal class WebViewCartSetup(private val cart: WebViewCart) : (WebViewCartHolder) -> Unit {
    override fun invoke(holder: WebViewCartHolder) {
        // Without a title, nothing below runs: the error goes to the host, which must be non-null
        // and a BaseActivity.
        val cartUrl = cart.title
            ?: run {
                val host = cart.host!!
                val error = IllegalArgumentException("No cart url to display.")
                val report = DebugLogs.displayedError(error)
                (host as BaseActivity).showError(report.message)
                return
            }
        holder.loadingIndicator.setOnClickListener(
            WebViewCartClickListener(cart, 0)
        )
        holder.errorView.setOnClickListener(
            WebViewCartClickListener(cart, 1)
        )
        // Disables the web view controller and sets the loading view before the page starts
        // loading.
        holder.getWebView().controller.enabled = false
        holder.getWebView()
            .setLoadingView(holder.findView(R.id.webview_loading))
        holder.getWebView().setPageChangeListener(cart)
        holder.getWebView().loadWithHeaders(cartUrl, LinkedHashMap())
        holder.bridge
            .setExpanded(true)
        holder.bridge.setText(
            app.merged.TextHelpers.stringOfView(holder, R.string.buy), false
        )
    }
}
