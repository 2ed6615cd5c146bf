package app.fragments.bindings

object WebViewSimpleGoBackAction : (WebViewSimpleHolder) -> Unit {
    override fun invoke(holder: WebViewSimpleHolder) {
        // Does nothing when the web view has no back history.
        holder.webView.goBack()
    }
}
