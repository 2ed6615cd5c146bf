package app.fragments.bindings

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

/**
 * Looks up fragment_cart_total in the cart summary holder on every call; the return type is a
 * non-null TextView.
 */
class WebViewCartTotalProvider(
    private val holder: CartSummaryViewHolder
) : () -> TextView {
    override fun invoke() = holder.findViewById<TextView>(R.id.fragment_cart_total)
}
