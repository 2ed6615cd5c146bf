package app.fragments.bindings

import android.widget.Button
import com.talrerel.osmose.android.duvivier.R

/**
 * Looks up fragment_cart_button_send in the cart summary holder on every call; the return type is
 * a non-null Button.
 */
class WebViewCartSendButtonProvider(
    private val holder: CartSummaryViewHolder
) : () -> Button {
    override fun invoke() = holder.findViewById<Button>(R.id.fragment_cart_button_send)
}
