/*
 * Finishes the process of one cart when its dialog closes, holding the cart id from construction
 * until that moment.
 */
package app.cart.quote

import android.content.DialogInterface

internal class CloseDialogListener(
    private val controller: CartFragment2,
    private val itemId: CartId
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = controller.finishProcess(itemId)
}
