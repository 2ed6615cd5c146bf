/*
 * Enables loadingIndicator when the web view can go back, and errorView when it can go forward.
 */
package app.fragments.bindings

object WebViewNavigationUpdater:
		(WebViewCartHolder) -> Unit {

    override fun invoke(holder: WebViewCartHolder) {
        holder.loadingIndicator.isEnabled = holder.webView.canGoBack()
        holder.errorView.isEnabled = holder.webView.canGoForward()
    }
}
