package app.fragments.bindings

object GoBackAction : (WebViewCartHolder) -> Unit {
    /**
     * Goes back without checking canGoBack; GoBackIfPossibleAction does that check.
     */
    override fun invoke(holder: WebViewCartHolder) = holder.webView.goBack()
}
