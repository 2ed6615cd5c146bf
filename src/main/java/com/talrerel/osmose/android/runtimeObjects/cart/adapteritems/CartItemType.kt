package com.talrerel.osmose.android.runtimeObjects.cart.adapteritems

/** What a cart row holds: the kind of the list row (CONFIG for a configuration, RECAP for a project). */
typealias CartItemType = adapteritems.ItemType
