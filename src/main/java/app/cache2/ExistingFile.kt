package app.cache2

import java.io.File

/** The file at this path, when there is a path and the file is there; null otherwise. */
fun String?.existingFile(): File? = this?.let { File(it) }?.takeIf { it.exists() }
