/*
 * Reads UrlKey; error throws IllegalStateException when the key is missing.
 */
package app.dialog

class UrlArgument(private val dialog: WebViewDialog): Function0<String> {

    override fun invoke(): String = dialog.requireArguments().getString("UrlKey") ?: error("No url to load")
}
