/*
 * Reads the positive text from the dialog arguments, empty if unset.
 */
package app.dialog

internal class PositiveTextArgument(private val fragment: WebViewDialog) : () -> String {

    override fun invoke(): String = fragment.requireArguments().getString("PositiveTextKey", "")
}
