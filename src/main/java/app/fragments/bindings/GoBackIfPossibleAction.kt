/*
 * Steps the cart web view back one page when its history allows, returning true if it navigated
 * and false otherwise.
 */
package app.fragments.bindings

object GoBackIfPossibleAction : (WebViewCartHolder, () -> Boolean) -> Boolean {
    override fun invoke(holder: WebViewCartHolder, onGoBack: () -> Boolean): Boolean {
        val webView = holder.webView
        return when (webView.canGoBack()) {
            true -> {
                webView.goBack()
                true
            }
            false -> false
        }
    }
}
