/*
 * Looks up fragment_cart_clickable_price_zone in the cart summary holder on every call; the return
 * type is non-null.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class WebViewCartClickablePriceProvider(
    private val holder: CartSummaryViewHolder
) : () -> View {
    override fun invoke() = holder.findViewById<View>(R.id.fragment_cart_clickable_price_zone)
}
