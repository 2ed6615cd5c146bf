package com.talrerel.osmose.android.runtimeObjects.cart.adapteritems

/** What a cart row holds: a whole project or one configuration. */
enum class CartItemType {
    PROJECT,
    CONFIGURATION,
}
