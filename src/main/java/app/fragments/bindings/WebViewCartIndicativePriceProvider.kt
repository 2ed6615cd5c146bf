/*
 * Looks up fragment_cart_indicative_price in the cart summary holder on every call; the return
 * type is a non-null text view.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class WebViewCartIndicativePriceProvider(
    private val holder: CartSummaryViewHolder
) : () -> TalrerelTextView {
    override fun invoke() = holder.findViewById<TalrerelTextView>(R.id.fragment_cart_indicative_price)
}
