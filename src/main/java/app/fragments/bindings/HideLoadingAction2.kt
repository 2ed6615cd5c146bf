/*
 * A singleton action that calls animateAlpha on the holder's loading view.
 */
package app.fragments.bindings

object HideLoadingAction2 :
    (CartSummaryViewHolder) -> Unit {
    override operator fun invoke(holder: CartSummaryViewHolder) {
        holder.loadingView.animateAlpha()
    }
}
