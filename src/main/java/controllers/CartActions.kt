/*
 * Callback interface for the cart's rows; Kotlin picks between the two onDelete overloads by the
 * static type of the item, project or configuration, and the Int arguments carry the row's
 * position.
 */
package controllers

import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemConfig
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemProject

/**
 * What the rows of the cart ask of its presenter: duplicate or delete a project, delete or open
 * a configuration; [dispose] ends the presenter's subscriptions and dialogs.
 */
interface CartActions {
    fun onDuplicate(item: CartItemProject, position: Int)

    fun onDelete(item: CartItemProject)

    fun onDelete(item: CartItemConfig)

    fun onLoadConfiguration(item: CartItemConfig, position: Int)

    fun dispose()
}
