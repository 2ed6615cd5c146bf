package com.talrerel.osmose.android.runtimeObjects.cart.adapteritems

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView

/** A configuration in the cart, with its quantity, as its recap view holds them. */
class CartItemConfig(val recapView: ProjectRecapView) : CartItem(CartItemType.CONFIGURATION) {
    val content: ProjectRecapView
        get() = recapView

    val configuration: Configuration
        get() = recapView.configuration

    val quantity: Int
        get() = recapView.quantity
}
