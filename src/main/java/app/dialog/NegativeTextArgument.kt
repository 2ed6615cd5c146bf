/*
 * Reads the negative text from the dialog arguments, empty if unset.
 */
package app.dialog

internal class NegativeTextArgument(private val fragment: WebViewDialog) : () -> String {

    override fun invoke(): String = fragment.requireArguments().getString("NegativeTextKey", "")
}
