package app.fragments.bindings

object WebViewSimpleGoForwardAction : (WebViewSimpleHolder) -> Unit {
    /** The shared instance, under the name the click listeners read. */
    @JvmField
    val instance = this

    override fun invoke(holder: WebViewSimpleHolder) {
        // Does nothing when the web view has no forward history.
        holder.webView.goForward()
    }
}
