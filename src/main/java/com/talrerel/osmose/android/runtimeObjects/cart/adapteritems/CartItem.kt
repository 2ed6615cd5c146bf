package com.talrerel.osmose.android.runtimeObjects.cart.adapteritems

/** A row of the cart: the rows the cart posts (project header, total, configuration recap, footer). */
typealias CartItem = app.cart.RecapItem
