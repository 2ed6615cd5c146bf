/*
 * Enables the send button only when the given flag is false and, checked only then, a product form
 * is available.
 */
package app.fragments.bindings

import app.launch.ProductFormResolver

class SendButtonEnabledAction(private val enabled: Boolean) : (CartSummaryViewHolder) -> Unit {
    override fun invoke(holder: CartSummaryViewHolder) {
        holder.sendButton.value.isEnabled = !enabled &&
            ProductFormResolver.instance.findAvailableForm(false) != null
    }
}
