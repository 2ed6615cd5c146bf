package app.fragments.bindings

object GoBackIfPossibleAction : (WebViewCartHolder, () -> Unit) -> Boolean {
    override fun invoke(holder: WebViewCartHolder, onGoBack: () -> Unit): Boolean {
        val webView = holder.webView
        // True means the back press was used by web history; false lets the caller handle it.
        return when (webView.canGoBack()) {
            true -> {
                webView.goBack()
                true
            }
            false -> false
        }
    }
}
