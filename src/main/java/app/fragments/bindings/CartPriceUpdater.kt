/*
 * Refreshes the cart summary's total from the fragment's cart controller and does nothing when
 * there is none. Config items are turned into (quantity, configuration) pairs and priced for the
 * cart total. A null price hides the total and price views and removes the loading text view's
 * click listener. A non-null price shows both views and attaches a PricePopupListener built from
 * the detail-popup pricing of the same pairs.
 */
package app.fragments.bindings

import android.view.View
import app.android.util.Pair2 as ValuePair
import com.talrerel.osmose.android.activities.fragments.CartFragment
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItem
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemConfig
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemType
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices

internal class CartPriceUpdater(
    private val fragment: CartFragment
) : (CartSummaryViewHolder) -> Unit {

    override fun invoke(holder : CartSummaryViewHolder) {
        fragment.cartController?.let { controller ->
            val loadedItems: List<CartItem> = controller.loadedItems.map { it as CartItem }
            loadedItems
                .filter { it.type == CartItemType.CONFIG }
                .map { it as CartItemConfig }
                .map { it.recapView }
                .map { ValuePair(it.quantity, it.configuration) }
                .let {  ConfigurationPrices.priceForCartTotal<Configuration>(it) }
                .let { price ->
                    val showPrice = price != null
                    holder.totalView.value.text = price
                    // INVISIBLE, unlike GONE, keeps the views' layout space while no price is
                    // known.
                    val visibility = if (showPrice) View.VISIBLE else View.INVISIBLE
                    holder.loadingTextView.value.setOnClickListener(when(showPrice) {
                        true -> loadedItems
                            .filter { it.type == CartItemType.CONFIG }
                            .map { it as CartItemConfig }
                            .map { it.recapView }
                            .map { ValuePair(it.quantity, it.configuration) }
                            .let { ConfigurationPrices.priceForDetailPopup<Configuration>(it) }
                            ?.let { PricePopupListener(0, holder, it, fragment) }
                        else -> null
                    })
                    holder.totalView.value.visibility = visibility
                    holder.priceView.value.visibility = visibility
                }
        }
    }
}
