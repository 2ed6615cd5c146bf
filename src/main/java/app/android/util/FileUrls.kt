@file:JvmName("FileUrls")

package app.android.util

import app.merged.k_2

/** The file URL of this local path (file:/...), as image views and html load it. */
fun String.toFileUrl(): String = k_2.fileUrlOf(this)
