package com.talrerel.osmose.android.runtimeObjects.cart.adapteritems

/** A whole project in the cart: the cart's project row. */
typealias CartItemProject = app.cart.ProjectTotal
