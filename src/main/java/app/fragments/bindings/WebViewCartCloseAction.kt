/*
 * Removes the tagged web view cart fragment from the cart's activity. requireActivity throws if
 * the cart is not attached.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.WebViewCart

internal class WebViewCartCloseAction(
    private val cart: WebViewCart
) : () -> Unit {
    override fun invoke() {
        WebViewCartFragmentRemover.removeWebViewCartFragment(cart.requireActivity())
    }
}
