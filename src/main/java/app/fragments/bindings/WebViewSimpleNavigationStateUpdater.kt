package app.fragments.bindings

/**
 * Enables the back and forward buttons only when the web view's history allows moving in that
 * direction.
 */
object WebViewSimpleNavigationStateUpdater : (WebViewSimpleHolder) -> Unit {
    override fun invoke(holder: WebViewSimpleHolder) {
        holder.backButton.isEnabled = holder.webView.canGoBack()
        holder.forwardButton.isEnabled = holder.webView.canGoForward()
    }
}
