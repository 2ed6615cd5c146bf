package app.fragments.bindings

object GoBackAction : (WebViewCartHolder) -> Unit {
    /** The shared instance, under the name the click listeners read. */
    @JvmField
    val instance = this

    /**
     * Goes back without checking canGoBack; GoBackIfPossibleAction does that check.
     */
    override fun invoke(holder: WebViewCartHolder) = holder.webView.goBack()
}
