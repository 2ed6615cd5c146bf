/*
 * Hides the cart summary's loading overlay through its fade animator's delayed hide.
 */
package app.fragments.bindings

object HideLoadingAction : (CartSummaryViewHolder) -> Unit {
    override fun invoke(holder: CartSummaryViewHolder) = holder.loadingView.hideDelayed()
}
