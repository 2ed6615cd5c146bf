/*
 * Finishes the process of the cart this listener was built for, but only when the negative button
 * is pressed; positive and neutral presses do nothing.
 */
package app.cart.quote

import android.content.DialogInterface

internal class CancelDialogListener(
    private val controller: CartFragment2,
    private val itemId: CartId
) : (DialogInterface, Int) -> Unit {
    /**
     * Handles only [DialogInterface.BUTTON_NEGATIVE].
     */
    override fun invoke(dialog: DialogInterface, button: Int) {
        when (button) {
            DialogInterface.BUTTON_NEGATIVE -> controller.finishProcess(itemId)
            else -> {}
        }
    }
}
