package com.talrerel.osmose.android.runtimeObjects.cart.adapteritems

/** A configuration in the cart: the cart's configuration recap row. */
typealias CartItemConfig = adapteritems.ProjectRecapItem
