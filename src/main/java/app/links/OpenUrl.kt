/*
 * Starts a view intent for a url and reports whether an app took it.
 */
package app.links

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the url in the app that views it (the browser for web links); false when there is no url
 * or no app to open it.
 */
fun Context.openUrl(url: String?): Boolean {
    // Null, empty or whitespace-only urls return false before any intent is built.
    if (url.isNullOrBlank()) return false
    return try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

@JvmName("openUrlIn")
fun openUrl(context: Context, url: String?): Boolean = context.openUrl(url)
