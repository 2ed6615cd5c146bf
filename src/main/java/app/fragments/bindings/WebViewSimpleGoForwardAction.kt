package app.fragments.bindings

object WebViewSimpleGoForwardAction : (WebViewSimpleHolder) -> Unit {
    override fun invoke(holder: WebViewSimpleHolder) {
        // Does nothing when the web view has no forward history.
        holder.webView.goForward()
    }
}
