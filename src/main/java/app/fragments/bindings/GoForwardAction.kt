package app.fragments.bindings

object GoForwardAction : (WebViewCartHolder) -> Unit {

    /**
     * Stateless, so this single instance serves every holder.
     */
    override operator fun invoke(holder: WebViewCartHolder) {
        holder.getWebView().goForward()
    }
}
