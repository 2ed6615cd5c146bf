/*
 * Lets Kotlin code bold text and append line breaks by passing the html flag to the matching
 * HtmlBuilder method; the extension is exported to Java as boldText.
 */
@file:JvmName("HtmlFormatting")

package app.android.util

/**
 * Kotlin forms of the HtmlBuilder helpers: bold text (a <b> tag in html, plain text otherwise) and
 * line breaks (<br/> in html, a new line otherwise).
 */
@JvmName("boldText")
fun String.bold(html: Boolean): String = HtmlBuilder.bold(this, html)

fun bold(text: String, html: Boolean): String = HtmlBuilder.bold(text, html)

fun StringBuilder.appendLineBreak(html: Boolean) {
    HtmlBuilder.appendLineBreak(this, html)
}
