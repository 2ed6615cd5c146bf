/*
 * Appends several nullable strings in order; a null part appends the text "null".
 */
@file:JvmName("StringBuilders")

package app.text

/**
 * Appends every part in order and returns this builder.
 */
fun StringBuilder.appendAllTo(vararg parts: String?): StringBuilder {
    for (part in parts) {
        append(part)
    }
    return this
}
