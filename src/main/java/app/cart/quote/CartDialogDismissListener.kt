/*
 * Resets the controller's sender states whenever the cart dialog this listener is attached to is
 * dismissed, whatever the cause.
 */
package app.cart.quote

import android.content.DialogInterface

internal class CartDialogDismissListener(private val controller: CartFragment2) :
    (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = SenderControllerImpl.resetStates(controller)
}
