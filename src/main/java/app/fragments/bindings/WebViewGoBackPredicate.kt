/*
 * When the holder's web view has back history, this steps back one page and returns true;
 * otherwise it returns false.
 */
package app.fragments.bindings

internal object WebViewGoBackPredicate : Function2<WebViewSimpleHolder, () -> Boolean, Boolean> {
    override fun invoke(
        holder: WebViewSimpleHolder,
        action: () -> Boolean,
    ): Boolean {
        return if (holder.webView.canGoBack()) {
            holder.webView.goBack()
            true
        } else {
            false
        }
    }
}
