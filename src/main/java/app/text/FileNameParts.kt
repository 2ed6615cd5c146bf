@file:JvmName("FileNameParts")

package app.text

/**
 * Index of the dot that starts the extension of this path; -1 without one.
 */
fun String.lastDotIndex(): Int = lastIndexOf('.')

/**
 * The extension of this path (after its last dot); the whole path without a dot.
 */
fun String.fileNameOf(): String = substringAfterLast('.')
