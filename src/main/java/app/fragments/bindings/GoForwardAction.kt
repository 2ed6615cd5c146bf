package app.fragments.bindings

object GoForwardAction : (WebViewCartHolder) -> Unit {
    /** The shared instance, under the name the click listeners read. */
    @JvmField
    val instance = this


    /**
     * Stateless, so this single instance serves every holder.
     */
    override operator fun invoke(holder: WebViewCartHolder) {
        holder.getWebView().goForward()
    }
}
