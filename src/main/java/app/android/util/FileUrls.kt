@file:JvmName("FileUrls")

package app.android.util

import app.merged.TextHelpers

/** The file URL of this local path (file:/...), as image views and html load it. */
fun String.toFileUrl(): String = TextHelpers.fileUrlOf(this)
