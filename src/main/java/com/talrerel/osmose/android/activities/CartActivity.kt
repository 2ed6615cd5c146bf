/*
 * Hosts the cart fragment in the base activity. The cart key joins the drawer keys, the fragment
 * is added once without arguments, and each start chooses the cart menu entry before the base
 * start runs.
 */
package com.talrerel.osmose.android.activities

import android.os.Bundle
import app.menu.MenuItem2
import app.menu.NavigationItem
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.activities.fragments.CartFragment
import java.util.ArrayList

/**
 * The cart: its items and the quote request (through the sender).
 */
class CartActivity : BaseActivity() {

    override val drawerKeys: ArrayList<CatalogArgs>
        get() = super.drawerKeys.apply {
            add(CatalogArgs.CART_IN_ACTIVITY)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is skipped after recreation, when the tagged fragment has already been restored.
        if (supportFragmentManager.findFragmentByTag(CART_FRAGMENT_TAG) == null) {
            showFragment(CartFragment(), CART_FRAGMENT_TAG)
        }
    }

    /**
     * This repeats on every start, so the cart entry is chosen again after another screen was
     * shown.
     */
    public override fun onStart() {
        setController(MenuItem2.find(NavigationItem.CART))
        super.onStart()
    }

    companion object {
        private const val CART_FRAGMENT_TAG = "CartFragmentTag"
    }
}
