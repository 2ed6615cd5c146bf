/*
 * Extension and top-level functions forward to HtmlBuilder, so Kotlin mail and report builders can
 * append divs, blocks, paragraphs and level-3 headings, or build image and opening tags. Each
 * passes its arguments on unchanged and in the same order, and the appending ones write into the
 * StringBuilder they are given.
 */
package app.android.util

/*
 * Kotlin forms of the HtmlBuilder helpers used by the mail and report builders.
 */

/** Appends a div holding [inside], with the given classes. */
fun StringBuilder.appendDiv(inside: String, attributes: CaptureSpec?) {
    HtmlBuilder.appendDiv(this, inside, attributes)
}

/** Appends [toAdd] between the tags when [inlineTagOnly], else between line breaks. */
fun StringBuilder.appendInTag(
    toAdd: String,
    startTag: String,
    closingTag: String,
    startRepeat: Int,
    endRepeat: Int,
    inlineTagOnly: Boolean,
) {
    // appendInTag forwards to HtmlBuilder.appendBlock, which has a different name from this
    // function.
    HtmlBuilder.appendBlock(this, toAdd, startTag, closingTag, startRepeat, endRepeat, inlineTagOnly)
}

fun StringBuilder.appendParagraph(toAdd: String, attributes: CaptureSpec?, htmlMode: Boolean) {
    HtmlBuilder.appendParagraph(this, toAdd, attributes, htmlMode)
}

fun appendHeading3(toAdd: String, builder: StringBuilder, lineBreakEnd: Boolean) {
    HtmlBuilder.appendHeading3(toAdd, builder, lineBreakEnd)
}

fun imageTag(source: String, specs: CaptureSpec?): String = HtmlBuilder.imageTag(source, specs)

fun openTag(identifier: String, attributes: String?): String = HtmlBuilder.openTag(identifier, attributes)
