package com.talrerel.osmose.android.runtimeObjects.cart.adapteritems

/** A row of the cart, of the given [type]. */
abstract class CartItem(val type: CartItemType)
