package app.fragments.bindings

object WebViewNavigationUpdater:
		(WebViewCartHolder) -> Unit {

    /**
     * Reuses these two views as back and forward enablers driven by the web view history.
     */
    override fun invoke(holder: WebViewCartHolder) {
        holder.loadingIndicator.value.isEnabled = holder.webView.canGoBack()
        holder.errorView.value.isEnabled = holder.webView.canGoForward()
    }
}
