/*
 * Opens a URL by starting a view intent, so the device's browser or another handler shows it.
 */
package app.web

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens web links (chat, company website, form links) in the device's browser.
 */
object WebLinks {
    @JvmStatic
    fun open(activity: Activity, url: String) {
        // The string is parsed as given; the activity starts whatever handles the view intent.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
