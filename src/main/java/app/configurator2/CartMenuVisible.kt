/*
 * Decides whether the cart entry appears in one menu slot, and always returns false when the
 * version data does not display the cart.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess
import com.talrerel.osmose.android.duvivier.R

class CartMenuVisible(private val inMore: Boolean, private val inverted: Boolean) :
    (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean {
        if (DataAccess.versionData.isCartDisplayed) {
            val cartInMore = ResourceFlags.loadBooleanFromResources(
                resources,
                R.bool.configurator_menu_cart_in_more
            )
            // With inMore, the cart_in_more flag alone decides; otherwise a cart placed in more is
            // hidden here and cart_in_root decides, negated when inverted (inverted true, in_root
            // false gives true).
            if (inMore) {
                return cartInMore
            } else if (cartInMore) {
                return false
            } else {
                val inRoot = ResourceFlags.loadBooleanFromResources(
                    resources,
                    R.bool.configurator_menu_cart_in_root
                )
                return if (inverted) !inRoot else inRoot
            }
        }
        return false
    }
}
