/*
 * Reads the neutral text from the dialog arguments, empty if unset.
 */
package app.dialog

internal class NeutralTextArgument(private val fragment: WebViewDialog) : () -> String {

    override fun invoke(): String = fragment.requireArguments().getString("NeutralTextKey", "")
}
