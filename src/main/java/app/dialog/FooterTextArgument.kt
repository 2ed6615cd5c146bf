/*
 * Supplies the web view dialog's footer text. requireArguments throws when the fragment has no
 * arguments.
 */
package app.dialog

/**
 * Reads the footer text from the dialog arguments, giving an empty string when the key is absent.
 */
internal class FooterTextArgument(private val fragment: WebViewDialog) : () -> String {

    override fun invoke(): String = fragment.requireArguments().getString("FooterTextKey", "")
}
