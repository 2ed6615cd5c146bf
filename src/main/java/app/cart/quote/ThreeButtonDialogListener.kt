/*
 * Routes the buttons of a three-button cart dialog. Positive sends the mail and neutral prints;
 * each then advances the cart to its next step. Any other button, negative included, finishes the
 * process.
 */
package app.cart.quote

import android.content.DialogInterface

internal class ThreeButtonDialogListener(
    private val controller: CartFragment2,
    private val cartId: CartId
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, buttonId: Int) {
        when (buttonId) {
            DialogInterface.BUTTON_POSITIVE -> {
                SenderControllerImpl.sendMail(controller, cartId)
                controller.handleStep(cartId, controller.getProcessState(cartId).nextStep())
            }

            DialogInterface.BUTTON_NEUTRAL -> {
                SenderControllerImpl.print(controller, cartId)
                controller.handleStep(cartId, controller.getProcessState(cartId).nextStep())
            }

            DialogInterface.BUTTON_NEGATIVE -> controller.finishProcess(cartId)
            else -> controller.finishProcess(cartId)
        }
    }
}
