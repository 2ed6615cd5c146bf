/*
 * Reads the host's ConfirmationMessageKey argument string, returning an empty default when the key
 * is absent.
 */
package app.dialog

import app.dialog.WebViewDialog as ContentPassthrough

class ConfirmationMessageLookup(private val host: ContentPassthrough) : () -> String {
    override fun invoke(): String =
        host.requireArguments().getString("ConfirmationMessageKey", "")
}
