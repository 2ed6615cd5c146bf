/*
 * Reads NeedsConfirmationKey, default false; requireArguments throws when there are no arguments.
 */
package app.dialog

class NeedsConfirmationArgument(private val dialog: WebViewDialog): Function0<Boolean> {

    override fun invoke(): Boolean = dialog.requireArguments().getBoolean("NeedsConfirmationKey", false)
}
